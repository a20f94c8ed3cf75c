/*
 * Declares an empty abstract class that holds no state or behavior.
 */
package com.yandex.pictorial;

public abstract class EmptyHolder {
}
