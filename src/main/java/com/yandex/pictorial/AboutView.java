package com.yandex.pictorial;

import android.view.View;

/**
 * View of the about screen.
 *
 */
public interface AboutView extends ViewInitializer {

    void showVersion(String version);

    @Override
    void initView(View view);
}
