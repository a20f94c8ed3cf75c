package com.yandex.pictorial;

// A coroutine's context (Kotlin's CoroutineContext): its elements are looked up by key.
public interface CoroutineContext {
    <E extends Element> E get(Key key);

    interface Key {
    }

    interface Element extends CoroutineContext {
    }
}
