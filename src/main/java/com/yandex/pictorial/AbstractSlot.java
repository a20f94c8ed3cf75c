/*
 * Declares an empty abstract base type with no members at all.
 */
package com.yandex.pictorial;

public abstract class AbstractSlot {
}
