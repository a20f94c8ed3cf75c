/*
 * Immutable holder of three values of any type, nulls allowed. It compares by value, builds its
 * hash from all three parts, and exposes the values through both componentN and getter methods
 * that return the same fields.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    public final Object component3() {
        return this.third;
    }

    @Override
    public String toString() {
        // Uses string concatenation, so null parts print as null; for example "a", null, 1 gives
        // (a, null, 1).
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }

    @Override
    public int hashCode() {
        // The hash is ((h1 * 31) + h2) * 31 + h3, with 0 for a null part, and int overflow simply
        // wraps. For example "a" (97), null, Integer 1 gives (97 * 31 + 0) * 31 + 1 = 93218.
        int thirdHash = 0;
        Object value = this.first;
        int firstHash;
        if (value != null) {
            firstHash = value.hashCode();
        } else {
            firstHash = 0;
        }

        int partial = firstHash * 31;
        value = this.second;
        int secondHash;
        if (value != null) {
            secondHash = value.hashCode();
        } else {
            secondHash = 0;
        }

        int result = (partial + secondHash) * 31;
        value = this.third;
        if (value != null) {
            thirdHash = value.hashCode();
        }

        return result + thirdHash;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise the other object must be a Triple whose
        // three parts each match according to Checks.areEqual.
        if (this != other) {
            if (!(other instanceof Triple)) {
                return false;
            }

            Triple triple = (Triple) other;
            if (!Checks.areEqual(this.first, triple.first) || !Checks.areEqual(this.second, triple.second) || !Checks.areEqual(this.third, triple.third)) {
                return false;
            }
        }

        return true;
    }

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object getThird() {
        return this.third;
    }
}
