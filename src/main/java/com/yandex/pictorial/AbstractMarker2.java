/*
 * Declares an empty abstract class with no members of its own.
 */
package com.yandex.pictorial;

public abstract class AbstractMarker2 {
}
