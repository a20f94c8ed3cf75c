package com.yandex.pictorial;

// The coroutine context a Continuation carries (Kotlin's CoroutineContext); its users read nothing from it.
public interface ContinuationContext {
}
