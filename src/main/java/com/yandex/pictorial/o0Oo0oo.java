package com.yandex.pictorial;

// A mutable set base (Kotlin's AbstractMutableSet); kotlin-stdlib's AbstractMutableSet does the work.
public abstract class o0Oo0oo extends kotlin.collections.AbstractMutableSet {
}
