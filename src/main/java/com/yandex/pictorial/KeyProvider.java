/*
 * Generic interface whose single method, keys, returns a Set of K.
 */
package com.yandex.pictorial;

import java.util.Set;

public interface KeyProvider<K> {
    Set<K> keys();
}
