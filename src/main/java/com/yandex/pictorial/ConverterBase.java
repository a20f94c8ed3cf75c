package com.yandex.pictorial;

import java.io.File;

// An encoder as the Glide copies register it (Glide's Encoder); EncoderRegistry only stores it.
public interface ConverterBase {
    boolean encode(Object data, File file, Options options);
}
