/*
 * Wraps a map as a read-only view with a fallback for missing keys. Every query method reads the
 * wrapped map through asMap(), so changes made to that map elsewhere show through the view. put,
 * putAll, remove and clear always throw UnsupportedOperationException. lookupValue is the only
 * method that uses the default function; plain get returns null for an absent key.
 */
package com.yandex.pictorial;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ReadOnlyMapView implements JsonMapLike {
    public final ValueInvoker defaultValue;
    public final Map map;

    public ReadOnlyMapView(Map map, ValueInvoker defaultValue) {
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        this.map = map;
        this.defaultValue = defaultValue;
    }

    /**
     * A key that is present with a null value returns null, not the default. containsKey runs only
     * after get returns null, to tell that case from a missing key. For {a=null}, lookupValue(a)
     * is null and lookupValue(b) is defaultValue.invoke(b).
     */
    @Override
    public Object lookupValue(Object key) {
        Map map = asMap();
        Object value = map.get(key);
        if (value != null || map.containsKey(key)) {
            return value;
        }
        return this.defaultValue.invoke(key);
    }

    @Override
    public Map asMap() {
        return this.map;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return asMap().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return asMap().containsValue(value);
    }

    @Override
    public final Set entrySet() {
        return getEntries();
    }

    /**
     * Equality and hash code come from the wrapped map, so comparing the view with any map that
     * holds the same entries gives true.
     */
    @Override
    public boolean equals(Object other) {
        return asMap().equals(other);
    }

    @Override
    public Object get(Object key) {
        return asMap().get(key);
    }

    @Override
    public int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return asMap().isEmpty();
    }

    @Override
    public final Set keySet() {
        return getKeys();
    }

    @Override
    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public String toString() {
        return asMap().toString();
    }

    @Override
    public final Collection values() {
        return getValues();
    }

    public Set getEntries() {
        return asMap().entrySet();
    }

    public Set getKeys() {
        return asMap().keySet();
    }

    public Collection getValues() {
        return asMap().values();
    }

    public int getSize() {
        return asMap().size();
    }
}
