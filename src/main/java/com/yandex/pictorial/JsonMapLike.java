/*
 * Map type that also carries ReadOnlyMarker and adds asMap and a lookupValue accessor.
 */
package com.yandex.pictorial;

import java.util.Map;

public interface JsonMapLike extends Map, ReadOnlyMarker {
    Map asMap();

    Object lookupValue(Object obj);
}
