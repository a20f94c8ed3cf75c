package com.yandex.pictorial;

import java.util.Comparator;

// The natural-order comparator ReverseOrderComparator hands back; Comparable.compareTo does the work.
public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    private NaturalOrderComparator() {
    }

    @Override
    public int compare(Comparable<Object> first, Comparable<Object> second) {
        return first.compareTo(second);
    }
}
