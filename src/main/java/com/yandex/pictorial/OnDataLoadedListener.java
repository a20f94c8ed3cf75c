/*
 * Single-method callback that is handed a raw, untyped List.
 */
package com.yandex.pictorial;

import java.util.List;

public interface OnDataLoadedListener {
    void onDataLoaded(List list);
}
