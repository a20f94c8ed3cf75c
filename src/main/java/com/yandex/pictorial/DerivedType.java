/*
 * Declares a subclass of BaseType that adds no members of its own.
 */
package com.yandex.pictorial;

public class DerivedType extends BaseType {}
