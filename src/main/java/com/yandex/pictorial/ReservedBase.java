/*
 * An empty abstract class with no members; it can only be used by extending it.
 */
package com.yandex.pictorial;

public abstract class ReservedBase {
}
