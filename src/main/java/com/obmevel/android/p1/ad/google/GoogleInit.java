/*
 * Starts the Mobile Ads SDK when support is enabled and records its completion in a static flag.
 * isInited stays false until the SDK's completion listener has run.
 */
package com.obmevel.android.p1.ad.google;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obmevel.android.p1.common.log.LOG;

/**
 * 谷歌初始化
 */
public class GoogleInit {

    private static final String TAG = "GoogleInit";
    /**
     * volatile so that the write made in the SDK's completion listener is seen by threads that
     * call isInited.
     */
    private static volatile boolean mInited = false;
    /**
     * Gates init; when false, init only logs.
     */
    private static volatile boolean mSupport = true;

    public static void init(Context context, String appId) {
        if (mSupport) {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    mInited = true;
                }
            });
        } else {
            LOG.i(TAG, "Google ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }
}
