/*
 * Immutable pair of two nullable values with structural equality; getFirst and getFirstValue read
 * the same field, as do getSecond and getSecondValue.
 */
package com.yandex.pictorial;

import java.io.Serializable;

/**
 * Serialization succeeds only when both components are themselves serializable.
 */
public final class Pair2<FirstValue, SecondValue> implements Serializable {
    public final FirstValue first;
    public final SecondValue second;

    public Pair2(FirstValue firstValue, SecondValue secondValue) {
        this.first = firstValue;
        this.second = secondValue;
    }

    public final FirstValue getFirst() {
        return first;
    }

    public final SecondValue getSecond() {
        return second;
    }

    public final FirstValue getFirstValue() {
        return first;
    }

    public final SecondValue getSecondValue() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Pair2)) {
            return false;
        }

        Pair2 other = (Pair2) obj;
        // Components are compared through Intrinsics.OooO0o0, first then second, stopping at the
        // first mismatch.
        if (!Intrinsics.OooO0o0(this.first, other.first)) {
            return false;
        }
        if (!Intrinsics.OooO0o0(this.second, other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0, then the result is first*31 + second: hashes 1 and 2 give
        // 33.
        int result = this.first == null ? 0 : this.first.hashCode();
        result = result * 31 + (this.second == null ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints as "(a, b)", with a null component shown as "null".
        return "(" + this.first + ", " + this.second + ")";
    }
}
