package com.yandex.pictorial;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

// The map behind MapKeySet and BackedEntrySet (Kotlin's MapBuilder); kotlin-stdlib's MapBuilder does the work.
public final class BackingMap {
    private final kotlin.collections.builders.MapBuilder map = new kotlin.collections.builders.MapBuilder();

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsEntry(Map.Entry entry) {
        return map.entrySet().contains(entry);
    }

    public boolean containsAllEntries(Collection entries) {
        return map.entrySet().containsAll(entries);
    }

    public boolean removeEntry(Map.Entry entry) {
        return map.entrySet().remove(entry);
    }

    // Removes a key; non-negative when it was there, negative otherwise (as MapKeySet reads it).
    public int removeEntry(Object key) {
        return map.keySet().remove(key) ? 0 : -1;
    }

    public Iterator entryIterator() {
        return map.entrySet().iterator();
    }

    public Iterator keysIterator() {
        return map.keySet().iterator();
    }

    public void checkMutable() {
        map.checkIsMutable$kotlin_stdlib();
    }

    public void checkIsMutable() {
        map.checkIsMutable$kotlin_stdlib();
    }
}
