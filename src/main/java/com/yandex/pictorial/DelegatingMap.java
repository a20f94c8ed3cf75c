/*
 * Adapts AbstractMap to subclasses that supply entries, keys and size through getters. The final
 * Map view methods forward to those getters, and values defaults to AbstractMap's entry-based
 * view.
 */
package com.yandex.pictorial;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class DelegatingMap extends AbstractMap implements Map , SubtypeMarker {
    public @Override final Set entrySet() { return getEntries(); }
    public abstract Set getEntries();
    public abstract Set getKeys();
    public abstract int getSize();

    public Collection getValues()
    { return super.values(); }

    public @Override final Set keySet()
    { return getKeys() ; }

    public @Override final int size()
    { return getSize(); }

    public @Override final Collection values()
    { return getValues(); }
}
