/*
 * Marker interface that extends Annotated and adds no members.
 */
package com.yandex.pictorial;

public interface ResizableImageResource extends Annotated {
}
