/*
 * Empty abstract type with no fields or methods of its own.
 */
package com.yandex.pictorial;

public abstract class AssertBase {


}
