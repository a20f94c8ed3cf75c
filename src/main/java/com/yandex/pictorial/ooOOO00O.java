/*
 * Interface with a count, a name, an array-length query and array creation.
 */
package com.yandex.pictorial;

public interface ooOOO00O {
    int OooO00o();

    String OooO0O0();

    int OooO0OO(Object array);

    Object newArray(int length);
}
