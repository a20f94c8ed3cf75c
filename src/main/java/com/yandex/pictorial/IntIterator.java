package com.yandex.pictorial;

// An iterator over primitive ints; kotlin-stdlib's IntIterator does the boxing next().
public abstract class IntIterator extends kotlin.collections.IntIterator {
}
