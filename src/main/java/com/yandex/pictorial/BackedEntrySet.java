/*
 * Exposes a BackingMap's entries as a set view that stores nothing itself. Size, emptiness,
 * clearing, iteration and single-entry lookup and removal go straight to the map, while any add is
 * refused. Bulk removal and retention call the map's checkMutable before handing over to
 * EntrySetBase.
 */
package com.yandex.pictorial;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class BackedEntrySet extends EntrySetBase {
    public final BackingMap backing;

    public BackedEntrySet(BackingMap backingMap) {
        super();
        ParamChecks.checkNotNull(backingMap, "backing");
        this.backing = backingMap;
    }

    @Override
    public int getSize() {
        return backing.size();
    }

    @Override
    public boolean add(Object obj) {
        // A non-Map.Entry argument fails the cast; any entry then reaches addEntry, which refuses
        // it.
        return addEntry((Map.Entry) obj);
    }

    @Override
    public boolean addAll(Collection collection) {
        ParamChecks.checkNotNull(collection, "elements");
        // Bulk adds are refused too, after the argument check.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean containsAll(Collection collection) {
        ParamChecks.checkNotNull(collection, "elements");
        return backing.containsAllEntries(collection);
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return backing.entryIterator();
    }

    @Override
    public boolean retainAll(Collection collection) {
        ParamChecks.checkNotNull(collection, "elements");
        // The mutability check runs before EntrySetBase starts removing anything.
        backing.checkMutable();
        return super.retainAll(collection);
    }

    @Override
    public boolean removeAll(Collection collection) {
        ParamChecks.checkNotNull(collection, "elements");
        backing.checkMutable();
        return super.removeAll(collection);
    }

    @Override
    public boolean removeEntry(Map.Entry entry) {
        ParamChecks.checkNotNull(entry, "element");
        return backing.removeEntry(entry);
    }

    @Override
    public boolean containsEntry(Map.Entry entry) {
        ParamChecks.checkNotNull(entry, "element");
        return backing.containsEntry(entry);
    }

    public boolean addEntry(Map.Entry entry) {
        ParamChecks.checkNotNull(entry, "element");
        // Every non-null entry reaches this throw, so single additions through this view never
        // succeed.
        throw new UnsupportedOperationException();
    }
}
