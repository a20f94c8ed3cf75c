/*
 * Declares an abstract class with no fields, constructors or methods of its own.
 */
package com.yandex.pictorial;

public abstract class BaseRequest2 {
}
