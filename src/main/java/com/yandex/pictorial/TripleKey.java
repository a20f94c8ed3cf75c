package com.yandex.pictorial;

import com.bumptech.glide.util.MultiClassKey;

// A key of three classes for TypeTripleCache; Glide's MultiClassKey does the set/equals/hashCode work.
public final class TripleKey extends MultiClassKey {
    public TripleKey() {
    }

    public TripleKey(Class<?> first, Class<?> second, Class<?> third) {
        super(first, second, third);
    }
}
