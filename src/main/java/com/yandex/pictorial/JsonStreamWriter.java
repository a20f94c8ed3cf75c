/*
 * Abstract class with no members, so it only provides a type name.
 */
package com.yandex.pictorial;

public abstract class JsonStreamWriter {
}
