package com.yandex.pictorial;

// An iterator over primitive longs; kotlin-stdlib's LongIterator does the boxing next().
public abstract class LongIterator extends kotlin.collections.LongIterator {
}
