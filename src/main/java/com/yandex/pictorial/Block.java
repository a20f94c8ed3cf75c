package com.yandex.pictorial;

// The body ThreadUtils runs on its new thread (Kotlin's Function0).
public interface Block extends kotlin.jvm.functions.Function0<Object> {
}
