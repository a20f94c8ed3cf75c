package com.obmevel.android.api;

/**
 * A full-screen interstitial: load, then show once it has loaded.
 */
public interface InterstitialAd extends IAd {

    void setSlotViewSize(int width, int height);

    void setOnAdEventListener(OnAdEventListener adEventListener);

    void load() throws Exception;

    void show();

    void close();
}
