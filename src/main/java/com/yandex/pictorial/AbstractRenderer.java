/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.yandex.pictorial;

public abstract class AbstractRenderer {
}
