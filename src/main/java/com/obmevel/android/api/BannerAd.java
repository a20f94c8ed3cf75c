package com.obmevel.android.api;

import android.view.ViewGroup;

/**
 * A banner shown inside the container view.
 */
public interface BannerAd extends IAd {

    void setContainerView(ViewGroup containerView);

    void setSlotViewSize(int width, int height);

    void setOnAdEventListener(OnAdEventListener adEventListener);

    void load(int count) throws Exception;

    void refresh();

    void close();
}
