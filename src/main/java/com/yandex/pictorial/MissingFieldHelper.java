/*
 * Reports the required fields that were absent by comparing two 32-bit masks, then throws with
 * their names and the type's serial name.
 */
package com.yandex.pictorial;

import java.util.ArrayList;

public abstract class MissingFieldHelper {

    public static final void throwMissingFields(int seen, int full, TypeDescriptor descriptor) {
        ArrayList missingFields = new ArrayList();
        // Bits set in full but not in seen mark missing elements, and bit i maps to element i. For
        // example, full 0b111 with seen 0b101 gives 0b010, so only element 1's name is collected.
        // The method throws even when no bit is set.
        int bitSet = full & (~seen);
        int i = 0;
        while (i < 32) {
            if ((bitSet & 1) != 0) {
                missingFields.add(descriptor.getElementName(i));
            }
            bitSet >>>= 1;
            i++;
        }
        throw new MissingFieldsException(missingFields, descriptor.getSerialName());
    }
}
