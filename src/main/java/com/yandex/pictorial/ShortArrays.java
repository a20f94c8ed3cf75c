package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

// kotlin's UShortArray view of a short[]: the elements as unsigned numbers (Java cannot box a UShortArray).
public final class ShortArrays {
    private ShortArrays() {
    }

    public static List<Integer> wrap(short[] storage) {
        List<Integer> values = new ArrayList<>(storage.length);
        for (short value : storage) {
            values.add(Short.toUnsignedInt(value));
        }
        return values;
    }
}
