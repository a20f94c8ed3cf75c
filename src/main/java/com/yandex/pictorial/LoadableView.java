/*
 * Callback contract for views that, after initialization, receive a page of models for a tab or an
 * error for that tab.
 */
package com.yandex.pictorial;

import android.view.View;

import java.util.List;

public interface LoadableView extends ViewInitializer {
    void onDataLoaded(boolean isFirstPage, String tab, List modelList);

    void onError2(String tab);

    @Override
    void initView(View rootView);
}
