/*
 * Marker interface that adds no members of its own to Annotated.
 */
package com.yandex.pictorial;

public interface Disposer extends Annotated {
}
