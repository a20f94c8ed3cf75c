package com.yandex.pictorial;

// A read-only list base (Kotlin's AbstractList); kotlin-stdlib's AbstractList does the work.
public abstract class AbstractListBase<E> extends kotlin.collections.AbstractList<E> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void checkElementIndex(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }
    }
}
