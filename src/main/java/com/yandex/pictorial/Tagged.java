/*
 * Marker interface that adds no members to Annotated.
 */
package com.yandex.pictorial;

public interface Tagged extends Annotated {
}
