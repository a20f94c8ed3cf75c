/*
 * An empty abstract class with no members; it can only be subclassed.
 */
package com.yandex.pictorial;

public abstract class AbstractMarkerD5 {
}
