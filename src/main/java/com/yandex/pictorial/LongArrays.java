package com.yandex.pictorial;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

// kotlin's ULongArray helpers over its long[] storage; wrap lists the elements as unsigned numbers (Java cannot box a ULongArray).
public final class LongArrays {
    private LongArrays() {
    }

    public static long[] checkedArray(long[] storage) {
        return storage;
    }

    public static int sizeOf(long[] storage) {
        return storage.length;
    }

    public static void set(long[] storage, int index, long value) {
        storage[index] = value;
    }

    public static List<BigInteger> wrap(long[] storage) {
        List<BigInteger> values = new ArrayList<>(storage.length);
        for (long value : storage) {
            values.add(new BigInteger(Long.toUnsignedString(value)));
        }
        return values;
    }
}
