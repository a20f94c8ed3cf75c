/*
 * Declares an abstract class with no members; subclasses gain only Object's behavior from it.
 */
package com.yandex.pictorial;

public abstract class AbstractDiskCache {
}
