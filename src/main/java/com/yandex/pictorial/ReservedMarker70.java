/*
 * Marker interface that adds no methods beyond those of BaseMarker5.
 */
package com.yandex.pictorial;

public interface ReservedMarker70 extends BaseMarker5 {
}
