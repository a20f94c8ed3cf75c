/*
 * Empty abstract class declaring no fields, constructors or methods.
 */
package com.yandex.pictorial;

public abstract class BaseFlag {}
