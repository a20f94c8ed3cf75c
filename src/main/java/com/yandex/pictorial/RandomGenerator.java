/*
 * Builds random integers on one abstract primitive, nextBits. Full ints take 32 bits, and ranged
 * ints reduce drawn bits into the range from inclusive to until exclusive. DefaultRandom forwards
 * every call to the shared instance from getDefault, which a factory creates during static
 * initialisation.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public abstract class RandomGenerator {
    public abstract int nextBits(int bitCount);

    public int nextInt4() {
        return nextBits(32);
    }

    public int nextInt3(int until) {
        return nextInt2(0, until);
    }

    // RandomSourceBase's names for nextInt4 and nextInt3.
    public int nextInt() {
        return nextInt4();
    }

    public int nextBoundedInt(int until) {
        return nextInt3(until);
    }

    public int nextInt2(int from, int until) {
        RandomRangeUtils.checkRange(from, until);
        int n = until - from;

        // n is the range size. It equals Integer.MIN_VALUE when until - from overflows to exactly
        // 2^31, and it is negative when the range is wider still.
        if (n > 0 || n == Integer.MIN_VALUE) {
            // Power-of-two sizes, including MIN_VALUE, take the plain bit path with no rejection.
            if (((-n & n) == n) ) {
                int bitCount = RandomRangeUtils.floorLog2(n);
                int nextInt = nextBits(bitCount);
                return from + nextInt;
            } else {
                int v;
                int bits;
                do {
                    // The shift leaves a non-negative 31-bit value. A draw is rejected when its
                    // block of n values runs past Integer.MAX_VALUE, so every residue is equally
                    // likely.
                    bits = nextInt4() >>> 1;
                    v = bits % n;
                } while (bits - v + (n - 1) < 0);
                return from + v;
            }
        } else {
            int nextInt;
            // Wide ranges redraw whole 32-bit values until one falls inside the range.
            do {
                nextInt = nextInt4();
            } while (from > nextInt || nextInt >= until);
            return nextInt;
        }
    }

    public static final RandomGenerator defaultRandom;
    public static final DefaultRandom DEFAULT;

    static {
        DEFAULT = new DefaultRandom(null);
        defaultRandom = DefaultFactories.DEFAULT_FACTORY.createDefaultRandom();
    }

    public static final class DefaultRandom extends RandomGenerator implements Serializable {

        public DefaultRandom(ConstructorMarker marker) {
            this();
        }

        public DefaultRandom() {
        }

        @Override
        public int nextBits(int bitCount) {
            return getDefault().nextBits(bitCount);
        }

        @Override
        public int nextInt4() {
            return getDefault().nextInt4();
        }

        @Override
        public int nextInt3(int until) {
            return getDefault().nextInt3(until);
        }

        @Override
        public int nextInt2(int from, int until) {
            return getDefault().nextInt2(from, until);
        }
    }

    public static final RandomGenerator getDefault() {
        return defaultRandom;
    }
}
