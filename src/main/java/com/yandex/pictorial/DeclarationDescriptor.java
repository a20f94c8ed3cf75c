package com.yandex.pictorial;

// A callable declaration (Kotlin's KCallable) as the reflection copies extend it.
public interface DeclarationDescriptor {
    boolean isSuspend();
}
