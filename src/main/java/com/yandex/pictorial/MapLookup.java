package com.yandex.pictorial;

import java.util.Map;

// kotlin's Map.getValue (throws NoSuchElementException for a missing key); kotlin-stdlib's MapsKt does the work.
public final class MapLookup {
    private MapLookup() {
    }

    public static Object getValue(Map map, Object key) {
        return kotlin.collections.MapsKt.getValue(map, key);
    }
}
