package com.yandex.pictorial;

// Kotlin's kotlin.io.path file-facade parent, as PathGlobKt extends it; it holds nothing.
public class AsyncFileReader {
}
