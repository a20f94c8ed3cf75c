/*
 * Concrete public class with no members beyond its implicit default constructor.
 */
package com.yandex.pictorial;

public class JvmClassHandle {
}
