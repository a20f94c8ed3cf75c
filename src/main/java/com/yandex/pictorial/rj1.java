package com.yandex.pictorial;

// Marker class whose simple name labels a coroutine-boundary frame (kotlinx.coroutines' _BOUNDARY).
public final class rj1 {
}
