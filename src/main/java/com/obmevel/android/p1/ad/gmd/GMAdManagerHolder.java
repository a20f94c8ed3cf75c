/*
 * Sets up the ad SDK with mediation enabled at most once per process, using a static flag: init
 * forwards to doInit, which builds the config, then initialises and starts the SDK.
 */
package com.obmevel.android.p1.ad.gmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmevel.android.p1.common.log.LOG;

public class GMAdManagerHolder {

    private static final String TAG = "GMAdManagerHolder";

    /**
     * Becomes true after the first doInit call whether or not start later succeeds, so later calls
     * never retry.
     */
    private static boolean sInit;

    //building a TTAdConfig
    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName("每日充电管家")
                .useMediation(true)
                .build();
    }

    //TTAdSdk.init initialization
    private static void doInit(@NonNull final Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(appId));
            // The start result arrives through this callback, which only logs it.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    LOG.i(TAG, "success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    LOG.i(TAG, "fail:  code = " + code + " msg = " + msg);
                }
            });
            sInit = true;
        }
    }

    /**
     * Calls after the first return without doing anything, even if they pass a different appId.
     */
    public static void init(Context context, String appId) {
        doInit(context, appId);
    }
}
