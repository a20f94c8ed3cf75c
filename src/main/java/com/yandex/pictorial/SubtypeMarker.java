/*
 * Marker interfaces that extend ReadOnlyMarker and add no methods of their own.
 */
package com.yandex.pictorial;

public interface SubtypeMarker extends ReadOnlyMarker {

    interface NestedMarker extends ReadOnlyMarker {}
}
