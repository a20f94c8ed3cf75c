/*
 * Gives each calling thread its own Random, created by RandomThreadLocal when that thread first
 * asks.
 */
package com.yandex.pictorial;

import java.util.Random;

public final class RandomSource extends RandomSourceBase {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Object obj = this.randomHolder.get();
        return (Random) obj;
    }
}
