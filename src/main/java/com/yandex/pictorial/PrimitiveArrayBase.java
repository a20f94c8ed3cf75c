package com.yandex.pictorial;

// Parent of the unsigned array helpers' file facade (kotlin's ArraysKt facade chain); it declares nothing.
public abstract class PrimitiveArrayBase {
}
