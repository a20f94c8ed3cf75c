/*
 * Single-method callback that receives a CharSequence.
 */
package com.yandex.pictorial;

public interface TextConsumer {
    void accept(CharSequence charSequence);
}
