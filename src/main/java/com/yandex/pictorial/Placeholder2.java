/*
 * Empty abstract class with no members, serving only as a type.
 */
package com.yandex.pictorial;

public abstract class Placeholder2 {
}
