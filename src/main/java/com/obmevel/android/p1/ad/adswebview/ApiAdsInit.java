/*
 * Static flags for the web-view ad source: init marks it initialized and supported, and support()
 * already returns true before init.
 */
package com.obmevel.android.p1.ad.adswebview;

public class ApiAdsInit {

    private static final String TAG = "AdsInit";

    private static volatile boolean mInited = false;
    private static volatile boolean mSupport = true;


    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }


    public static void init() {
        mSupport = true;
        mInited = true;
    }


}
