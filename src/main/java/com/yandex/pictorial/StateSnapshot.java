/*
 * Equal only to another StateSnapshot that the inherited equals also accepts; the hash code stays
 * inherited.
 */
package com.yandex.pictorial;

public final class StateSnapshot extends StateObject {

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof StateSnapshot && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
