/*
 * Splash ad contract: the caller supplies skip view, container and listener, then calls load.
 */
package com.obmevel.android.api;

import android.view.ViewGroup;
import android.widget.TextView;

public interface SplashAd extends IAd {

    //开屏广告跳过控件传进来
    void setSkipView(TextView skipView);

    //开屏广告点击容器
    void setContainerView(ViewGroup containerView);

    //开屏广告事件监听
    void setOnAdEventListener(OnAdEventListener adEventListener);

    void load() throws Exception;

    /**
     * No-op unless overridden.
     */
    default void close() {
    }
}
