package com.yandex.pictorial;

// A rule renaming serial names in JSON (kotlinx.serialization's JsonNamingStrategy); JsonConfiguration only passes it on.
public interface NamingStrategy {
}
