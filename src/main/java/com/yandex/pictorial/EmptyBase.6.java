/*
 * Declares an abstract class with no members; it can't be instantiated directly.
 */
package com.yandex.pictorial;

public abstract class EmptyBase {
}
