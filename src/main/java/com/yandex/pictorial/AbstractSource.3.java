/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.yandex.pictorial;

public abstract class AbstractSource {
}
