package com.yandex.pictorial;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface Transformer {
    ImageResource transform(ImageResource resource, LoadOptions options);
}
