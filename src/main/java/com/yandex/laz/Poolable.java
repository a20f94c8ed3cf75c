/*
 * Declares one method, reset, with no arguments or result; implementers define its effect.
 */
package com.yandex.laz;

public interface Poolable {
    void reset();
}
