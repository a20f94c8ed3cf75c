/*
 * Callbacks to set up a view, show it, hide it and release it.
 */
package com.yandex.pictorial;

import android.view.View;

public interface ViewInitializer {
    void initView(View view);

    void onShow();

    void onHide();

    void onRelease();
}
