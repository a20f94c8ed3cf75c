package com.yandex.pictorial;

import java.nio.charset.Charset;

// Glide's Key as CenterCropTransformation reads it: the charset of cache-key bytes.
public interface Key {
    Charset CHARSET = com.bumptech.glide.load.Key.CHARSET;
}
