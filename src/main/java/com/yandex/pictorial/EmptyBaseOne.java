/*
 * Declares a memberless abstract class that can only be extended, never instantiated.
 */
package com.yandex.pictorial;

public abstract class EmptyBaseOne {
}
