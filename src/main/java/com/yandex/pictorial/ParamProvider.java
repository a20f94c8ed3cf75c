/*
 * Declares an interface that adds no members of its own to Annotated.
 */
package com.yandex.pictorial;

public interface ParamProvider extends Annotated {

}
