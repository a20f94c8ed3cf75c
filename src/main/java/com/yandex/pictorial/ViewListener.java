/*
 * Extends ViewInitializer with refresh and setItems, which takes a flag and an item list.
 */
package com.yandex.pictorial;

import android.view.View;

import java.util.List;

public interface ViewListener extends ViewInitializer {
    @Override
    void initView(View view);

    void refresh();

    void setItems(boolean newWrappedList, List items);
}
