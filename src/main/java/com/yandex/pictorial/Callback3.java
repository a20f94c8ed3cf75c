/*
 * Declares an interface that adds no members beyond those of Annotated.
 */
package com.yandex.pictorial;

public interface Callback3 extends Annotated {

}
