/*
 * Empty abstract class; it declares no fields, constructors or methods.
 */
package com.yandex.pictorial;

public abstract class ReservedBase8 {
}
