/*
 * Random source delegating to the calling thread's ThreadLocalRandom, so threads never share a
 * generator.
 */
package com.yandex.pictorial;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {

    @Override
    public Random getRandom() {
        ThreadLocalRandom threadLocalRandomCurrent = ThreadLocalRandom.current();
        return threadLocalRandomCurrent;
    }

    @Override
    public int nextInt2(int fromInclusive, int until) {
        // The upper bound is exclusive; ThreadLocalRandom throws IllegalArgumentException unless
        // until exceeds fromInclusive.
        return ThreadLocalRandom.current().nextInt(fromInclusive, until);
    }
}
