/*
 * Static helper that returns a raw ConcurrentHashMap sized by the given initial capacity.
 */
package com.yandex.pictorial;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMaps {

    public static final Map createMap(int initialCapacity) {
        return new ConcurrentHashMap(initialCapacity);
    }

}
