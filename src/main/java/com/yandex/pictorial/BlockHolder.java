/*
 * Wraps one TriFunction in a final field, readable directly or through a getter.
 */
package com.yandex.pictorial;

public final class BlockHolder {
    public final TriFunction block;

    public BlockHolder(TriFunction triFunction) {
        this.block = triFunction;
    }

    public final TriFunction getBlock() {
        return this.block;
    }
}
