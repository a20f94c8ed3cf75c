/*
 * Marker interface that inherits everything from Annotated and declares nothing new.
 */
package com.yandex.pictorial;

public interface Callbacks extends Annotated {

}
