/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.yandex.pictorial;

public interface Annotated {
}
