package com.yandex.pictorial;

// The per-class entry TypeInfoCache creates: the soft holder ComputeCache reads.
public final class TypeCacheEntry extends SoftValueHolder {
}
