/*
 * Callback notified with the start and end of a changed range.
 */
package com.yandex.pictorial;

public interface RangeListener {
    void onRangeChanged(int start, int end);
}
