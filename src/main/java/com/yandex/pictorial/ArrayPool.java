package com.yandex.pictorial;

// Glide's ArrayPool as BitmapPoolAdapter calls it: hands out and takes back byte and int arrays.
public interface ArrayPool {
    <T> T get(int size, Class<T> arrayClass);

    <T> void put(T array);
}
