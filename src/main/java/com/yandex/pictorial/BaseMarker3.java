/*
 * Abstract class with no members, so it carries no state or behavior of its own.
 */
package com.yandex.pictorial;

public abstract class BaseMarker3 {
}
