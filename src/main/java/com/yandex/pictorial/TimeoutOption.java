package com.yandex.pictorial;

// Glide's VideoDecoder.TARGET_FRAME option (-1 = the default frame) as UriModelLoader2 reads it.
public final class TimeoutOption {
    public static final Option<Long> TIMEOUT =
            Option.of(com.bumptech.glide.load.resource.bitmap.VideoDecoder.TARGET_FRAME);

    private TimeoutOption() {
    }
}
