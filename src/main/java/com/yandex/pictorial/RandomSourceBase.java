/*
 * Implements the RandomGenerator operations by delegating to the java.util.Random from getRandom.
 * nextBits passes a full int through RandomRangeUtils.lowBitMask.
 */
package com.yandex.pictorial;

import java.util.Random;

public abstract class RandomSourceBase extends RandomGenerator {
    @Override
    public int nextBits(int i) {
        return RandomRangeUtils.lowBitMask(getRandom().nextInt(), i);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextBoundedInt(int i) {
        return getRandom().nextInt(i);
    }

    public abstract Random getRandom();
}
