package com.yandex.pictorial;

// How an encoder writes a resource to the disk cache (Glide's EncodeStrategy).
public enum EncodeStrategy {
    SOURCE,
    TRANSFORMED,
    NONE
}
