/*
 * Declares an empty abstract base class that has no members of its own.
 */
package com.yandex.pictorial;

public abstract class AbstractTask {
}
