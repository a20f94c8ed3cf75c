package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

// kotlin's UIntArray view of an int[]: the elements as unsigned numbers (Java cannot box a UIntArray).
public final class IntArrays {
    private IntArrays() {
    }

    public static List<Long> wrap(int[] storage) {
        List<Long> values = new ArrayList<>(storage.length);
        for (int value : storage) {
            values.add(Integer.toUnsignedLong(value));
        }
        return values;
    }
}
