/*
 * Declares an empty abstract base type with no members to inherit.
 */
package com.yandex.pictorial;

public abstract class AbstractHandler {
}
