/*
 * Empty abstract class with no members; it only serves as a type.
 */
package com.yandex.pictorial;

public abstract class AbstractMarkerA2 {
}
