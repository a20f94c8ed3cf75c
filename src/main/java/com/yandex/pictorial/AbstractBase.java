/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.yandex.pictorial;

public abstract class AbstractBase {
}
