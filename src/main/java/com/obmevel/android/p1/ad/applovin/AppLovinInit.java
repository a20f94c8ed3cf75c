/*
 * Initializes the AppLovin SDK with MAX as the mediation provider and records in a flag when the
 * SDK's completion callback has run. init returns at once, and isInited stays false until that
 * callback fires, so ad loaders can check it first. The callback also turns off verbose logging
 * and the creative debugger.
 */
package com.obmevel.android.p1.ad.applovin;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.obmevel.android.p1.common.log.LOG;

public class AppLovinInit {
    private static volatile boolean mSupport = true;

    private static final String TAG = "AppLovinInit";

    /**
     * Volatile, so the write made in the SDK callback is visible to other threads that call
     * isInited.
     */
    private static volatile boolean mInited = false;

    private static final String YOUR_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";

    /**
     * 初始化sdk
     */
    public static void init(Context context) {
        if (!mSupport) {
            LOG.i(TAG, "AppLovinSdk ad not supported");
            return;
        }

        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(YOUR_SDK_KEY, context);
        builder.setMediationProvider("max");
        AppLovinSdk.getInstance(context).initialize(builder.build(), (AppLovinSdkConfiguration configuration) -> {
            LOG.i(TAG, "AppLovinSdk onSdkInitialized=" + configuration.getCountryCode());
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(false);
            AppLovinSdk.getInstance(context).getSettings().setCreativeDebuggerEnabled(false);

            mInited = true;
        });
    }


    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }
}
