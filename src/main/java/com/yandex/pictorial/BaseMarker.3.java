/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package com.yandex.pictorial;

public abstract class BaseMarker {
}
