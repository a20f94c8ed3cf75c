/*
 * Decoder contract: handles checks whether a source and its options are supported, and decode
 * turns a source into a resource of the given size.
 */
package com.yandex.pictorial;

import java.io.IOException;

public interface ResourceDecoder2<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
