package com.yandex.pictorial;

// Glide's ArrayAdapterInterface as ByteArrayPool implements it: names, sizes and creates pooled arrays.
public interface ArrayAccess2<T> {
    int size();

    int indexOf(T array);

    String getName();

    T newArray(int length);
}
