package com.yandex.pictorial;

// Kotlin's read-only collection marker (kotlin.jvm.internal.markers.KMappedMarker); it has no members.
public interface KMappedMarker {
}
