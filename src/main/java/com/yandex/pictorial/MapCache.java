/*
 * Final class holding one private ConcurrentHashMap field and declaring no methods.
 */
package com.yandex.pictorial;

import java.util.concurrent.ConcurrentHashMap;

public final class MapCache {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

}
