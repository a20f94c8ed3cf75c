/*
 * An empty abstract class with no members, usable only as a supertype.
 */
package com.yandex.pictorial;

public abstract class EmptyBase {
}
