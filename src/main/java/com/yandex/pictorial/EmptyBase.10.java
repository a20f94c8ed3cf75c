/*
 * Declares an empty abstract class named EmptyBase with no members.
 */
package com.yandex.pictorial;

public abstract class EmptyBase {
}
