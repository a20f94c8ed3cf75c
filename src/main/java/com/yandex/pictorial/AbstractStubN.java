/*
 * Declares an abstract class whose body holds no fields or methods.
 */
package com.yandex.pictorial;

public abstract class AbstractStubN {
}
