/*
 * Click listener base that passes a click to onSafeClick only when more than 500 ms have passed
 * since the last click it passed on; other clicks are dropped.
 */
package com.yandex.pictorial;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 重复性点击判断
 */

public abstract class SafeClickListener implements View.OnClickListener {

    public final long intervalMillis = 500L;//时间间隔

    public long lastClickTime;

    @Override
    public void onClick(@NotNull View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > intervalMillis) {
            lastClickTime = curClickTime;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(@NotNull View v);
}
