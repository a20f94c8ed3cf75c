/*
 * Each method creates a new Exception at the moment of the call and passes its stack trace to f7
 * with the simple name of qj1 or rj1, returning the StackTraceElement that f7 picks.
 */
package com.yandex.pictorial;

public final class ooooO000 {
    public final StackTraceElement OooO00o() {
        return f7.OooO00o(new Exception(), qj1.class.getSimpleName());
    }

    public final StackTraceElement OooO0O0() {
        return f7.OooO00o(new Exception(), rj1.class.getSimpleName());
    }
}
