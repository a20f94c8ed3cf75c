/*
 * Drops banner page clicks that arrive within 500 ms of the last accepted click and passes the
 * rest to onPageItemClick.
 */
package com.yandex.pictorial;

import android.view.View;

import com.zhpan.bannerview.BannerViewPager;

public abstract class ThrottledPageClickListener implements BannerViewPager.OnPageClickListener {

    public final long minClickInterval = 500; // 最小点击间隔（毫秒）
    public long lastClickTime = 0;

    @Override
    public void onPageClick(View clickedView, int position) {
        long currentTime = System.currentTimeMillis();
        // Compares wall-clock times: for clicks at 1000, 1400 and 1501 ms, the click at 1400 is
        // dropped and the click at 1501 is forwarded.
        if (currentTime - lastClickTime > minClickInterval) {
            lastClickTime = currentTime;
            onPageItemClick(clickedView, position);
        }
    }

    public abstract void onPageItemClick(View clickedView, int position);
}
