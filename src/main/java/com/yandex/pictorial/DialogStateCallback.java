/*
 * Single-method callback that receives a DialogState value when invoked.
 */
package com.yandex.pictorial;

public interface DialogStateCallback {
    void accept(DialogState result);
}
