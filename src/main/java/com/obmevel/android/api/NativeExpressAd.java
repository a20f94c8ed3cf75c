package com.obmevel.android.api;

import android.view.ViewGroup;

/**
 * A native ad that renders itself into the container view.
 */
public interface NativeExpressAd extends IAd {

    void setContainerView(ViewGroup containerView);

    void setSlotViewSize(int width, int height);

    void setOnAdEventListener(OnAdEventListener adEventListener);

    void load(int count) throws Exception;

    void loadCache(int count) throws Exception;

    void show();

    void close();
}
