/*
 * Declares an abstract class that has no declared fields, methods or constructors.
 */
package com.yandex.pictorial;

public abstract class AbstractMarkerE3 {
}
