package com.yandex.pictorial;

// Named by the library copies only as a supertype (Kotlin's KMutableSet marker); they call no member on it.
public interface MutableSetMarker {
}
