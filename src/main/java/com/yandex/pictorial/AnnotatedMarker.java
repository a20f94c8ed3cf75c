/*
 * Interface that declares nothing beyond what it inherits from Annotated.
 */
package com.yandex.pictorial;

public interface AnnotatedMarker extends Annotated
{
}
