package com.yandex.pictorial;

import java.util.AbstractList;
import java.util.List;

// A read-only reversed view of a list (Kotlin's asReversed()).
public final class ReversedListView extends AbstractList<Object> {
    private final List<?> delegate;

    public ReversedListView(List<?> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return delegate.get(delegate.size() - 1 - index);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
