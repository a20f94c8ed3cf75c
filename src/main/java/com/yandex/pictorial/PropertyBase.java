/*
 * Declares an empty interface with no methods, usable as a marker.
 */
package com.yandex.pictorial;

public interface PropertyBase {
}
