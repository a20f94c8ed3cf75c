/*
 * Guards a single static initialization of the Yandex Mobile Ads SDK. init checks the support flag
 * and a non-empty app ID, then doInit calls MobileAds.initialize. The appId is only logged.
 * mInited becomes true only inside the completion callback, so isInited reports false until the
 * SDK signals completion.
 */
package com.obmevel.android.p1.ad.yandex;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexInit {
    private static final String TAG = "YandexInit";
    /**
     * Volatile so that isInited sees the callback's write from any thread. Because it is set only
     * on completion, a second init before completion calls initialize again.
     */
    private static volatile boolean mInited = false;
    /**
     * True here and not assigned anywhere else in this class.
     */
    private static volatile boolean mSupport = true;

    private static synchronized void doInit(final Context context, final String appId) {
        LOG.d(TAG, "init YandexInit appId=" + appId);
        if (!mInited) {
            MobileAds.initialize(context, new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    mInited = true;
                    LOG.d(TAG, "Yandex SDK initialized");
                }
            });
        }
    }

    public static void init(final Context context, final String appId) {
        if (mSupport) {
            if (!ObjUtils.empty(appId)) {
                doInit(context, appId);
            } else {
                LOG.i(TAG, "init Yandex ad failed: empty app ID");
            }
        } else {
            LOG.i(TAG, "Yandex ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }
}
