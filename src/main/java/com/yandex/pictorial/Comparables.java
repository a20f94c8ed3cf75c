/*
 * Null-checked maximum of two Comparable values, which returns the first argument when the two
 * compare equal.
 */
package com.yandex.pictorial;

public class Comparables extends ComparisonsBase {
    public static Comparable max(Comparable a, Comparable b) {
        NullChecks.checkNotNull(a, "a");
        NullChecks.checkNotNull(b, "b");
        return a.compareTo(b) < 0 ? b : a;
    }
}
