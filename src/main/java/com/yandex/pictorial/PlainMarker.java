/*
 * Declares a concrete public class with no members beyond its default constructor.
 */
package com.yandex.pictorial;

public class PlainMarker {
}
