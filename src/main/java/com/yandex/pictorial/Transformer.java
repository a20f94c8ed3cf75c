/*
 * Maps a resource to a transformed resource under the given options.
 */
package com.yandex.pictorial;

public interface Transformer {
    Resource transform(Resource resource, Options options);
}
