/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.yandex.pictorial;

public abstract class AbstractTaskBase {
}
