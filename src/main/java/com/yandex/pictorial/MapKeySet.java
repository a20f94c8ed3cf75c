/*
 * Exposes the keys of a BackingMap as a Set view that keeps no state of its own. Lookups, size,
 * emptiness, iteration, removal and clearing go straight to the map, so the view always reflects
 * the map's current keys. Adding is always rejected, while removeAll and retainAll first have the
 * map confirm it may change and then reuse the inherited bulk logic.
 */
package com.yandex.pictorial;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Key set view of a {@link BackingMap}; adding elements is not supported.
 */
public final class MapKeySet extends DelegatingSet implements Set,
    MutableSetMarker {
  public final BackingMap backing;

  public MapKeySet(BackingMap backing) {
    super();
    RuntimeChecks.checkNotNullParameter(backing, "backing");
    this.backing = backing;
  }

  @Override
  public boolean add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(Collection elements) {
    // The null check runs before the throw, so a null argument fails the parameter check instead
    // of reporting an unsupported operation.
    RuntimeChecks.checkNotNullParameter(elements, "elements");
    throw new UnsupportedOperationException();
  }

  @Override
  public void clear() {
    this.backing.clear();
  }

  @Override
  public boolean contains(Object element) {
    return this.backing.containsKey(element);
  }

  @Override
  public int getSize() {
    return this.backing.size();
  }

  @Override
  public boolean isEmpty() {
    return this.backing.isEmpty();
  }

  @Override
  public Iterator iterator() {
    return this.backing.keysIterator();
  }

  @Override
  public boolean remove(Object element) {
    // removeEntry signals a missing key with a negative result, so only a non-negative value
    // counts as a removal.
    return this.backing.removeEntry(element) >= 0;
  }

  @Override
  public boolean removeAll(Collection elements) {
    RuntimeChecks.checkNotNullParameter(elements, "elements");
    // Confirms the map may be changed before the inherited bulk removal starts.
    backing.checkIsMutable();
    return super.removeAll(elements);
  }

  @Override
  public boolean retainAll(Collection elements) {
    RuntimeChecks.checkNotNullParameter(elements, "elements");
    // Same mutability check as removeAll, done before any element is retained or dropped.
    backing.checkIsMutable();
    return super.retainAll(elements);
  }
}
