/*
 * Marker interface that extends Annotated without adding methods of its own.
 */
package com.yandex.pictorial;

public interface Annotatable extends Annotated {
}
