/*
 * Singleton ByteArrayPool2 for small buffers. get obtains a 512-length array from the parent pool.
 * put checks the array is non-null before releasing it back to the pool.
 */
package com.yandex.pictorial;

import androidx.annotation.NonNull;

public final class SmallBytePool extends ByteArrayPool2 {
    public static final SmallBytePool INSTANCE = new SmallBytePool();

    /**
     *
     * @param array byteArray
     */
    public final void put(@NonNull byte[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        super.release(array);
    }

    /**
     *
     * @return byteArray, 512
     */
    @NonNull
    public final byte[] get() {
        return super.obtain(512);
    }
}
