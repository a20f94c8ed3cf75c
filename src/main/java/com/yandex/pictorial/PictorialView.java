/*
 * View contract for a wallpaper list that can refresh or append items, clear its data and
 * initialise from a View.
 */
package com.yandex.pictorial;

import android.view.View;

import java.util.List;

public interface PictorialView extends ViewInitializer {

    void updateList(boolean isRefresh, List wallpapers);

    void clearData();

    @Override
    void initView(View view);
}
