/*
 * Callback interface that exposes a CoroutineContext and a resumeWith entry point taking one
 * value.
 */
package com.yandex.pictorial;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
