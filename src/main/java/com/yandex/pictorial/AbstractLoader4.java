/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.yandex.pictorial;

public abstract class AbstractLoader4 {
}
