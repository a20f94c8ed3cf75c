package com.yandex.pictorial;

import java.util.AbstractList;
import java.util.List;

/**
 * remove and size are final and delegate to removeAt and getSize; subclasses still supply get.
 */
abstract public class IndexedList extends AbstractList implements List, MarkerInterface {
  // Removes and returns the element at the given index.
  public abstract Object removeAt(int i);

  public abstract int getSize();

  @Override
  public final Object remove(int i) {
    return removeAt(i);
  }

  @Override
  public final int size() {
    return getSize();
  }
}
