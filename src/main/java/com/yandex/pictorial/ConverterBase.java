package com.yandex.pictorial;

// An encoder as the Glide copies register it (Glide's Encoder); EncoderRegistry only stores it.
public interface ConverterBase {
}
