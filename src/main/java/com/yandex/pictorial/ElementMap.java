/*
 * Collects elements under string keys in insertion order and wraps the map in an ElementSnapshot
 * on request.
 */
package com.yandex.pictorial;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ElementMap {
    /**
     * LinkedHashMap keeps first-insertion order, and replacing an existing key leaves its position
     * unchanged.
     */
    public final Map elements = new LinkedHashMap();

    public final ElementSnapshot toSnapshot() {
       return new ElementSnapshot(this.elements);
    }

    public final SerializableHolder put(String key, SerializableHolder element) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(element, "element");
        // Returns the element this one replaced, or null when the key is new.
        return (SerializableHolder) this.elements.put(key, element);
    }
}
