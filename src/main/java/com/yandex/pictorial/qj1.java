package com.yandex.pictorial;

// Marker class whose simple name labels a coroutine-creation frame (kotlinx.coroutines' _CREATION).
public final class qj1 {
}
