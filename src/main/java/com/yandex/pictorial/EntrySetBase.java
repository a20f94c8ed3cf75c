package com.yandex.pictorial;

import java.util.Map;

// Base of a map's entry view (Kotlin's AbstractMapBuilderEntrySet): contains and remove accept only entries.
public abstract class EntrySetBase extends kotlin.collections.AbstractMutableSet {
    public abstract boolean containsEntry(Map.Entry entry);

    public abstract boolean removeEntry(Map.Entry entry);

    @Override
    public final boolean contains(Object obj) {
        return obj instanceof Map.Entry && containsEntry((Map.Entry) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof Map.Entry && removeEntry((Map.Entry) obj);
    }
}
