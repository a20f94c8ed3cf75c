/*
 * Single-method interface for objects that hand out an Annotated function delegate.
 */
package com.yandex.pictorial;

public interface FunctionDelegateProvider {
    Annotated getFunctionDelegate();
}
