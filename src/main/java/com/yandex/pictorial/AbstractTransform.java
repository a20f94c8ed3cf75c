/*
 * Declares an abstract base type with no fields or methods.
 */
package com.yandex.pictorial;

public abstract class AbstractTransform {
}
