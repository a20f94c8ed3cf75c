package com.yandex.pictorial;

// The per-class entry TypeInfoCache creates; its users read nothing from it.
public final class TypeCacheEntry {
}
