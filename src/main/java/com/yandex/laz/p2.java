package com.yandex.laz;

// A declaration container backed by a Java class (Kotlin's ClassBasedDeclarationContainer) as jr0 implements it.
public interface p2 {
    Class OooO0Oo();
}
