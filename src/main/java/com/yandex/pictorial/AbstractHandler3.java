/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.yandex.pictorial;

public abstract class AbstractHandler3 {
}
