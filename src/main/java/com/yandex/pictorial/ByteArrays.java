package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

// kotlin's UByteArray view of a byte[]: the elements as unsigned numbers (Java cannot box a UByteArray).
public final class ByteArrays {
    private ByteArrays() {
    }

    public static List<Integer> wrap(byte[] storage) {
        List<Integer> values = new ArrayList<>(storage.length);
        for (byte value : storage) {
            values.add(Byte.toUnsignedInt(value));
        }
        return values;
    }
}
