/*
 * Declares an abstract type with no members of its own.
 */
package com.yandex.pictorial;

public abstract class SerializerResolver {
}
