/*
 * Declares an empty abstract base class with no fields or methods of its own.
 */
package com.yandex.pictorial;

public abstract class AbstractImageSource {
}
