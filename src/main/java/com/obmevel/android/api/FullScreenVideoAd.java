package com.obmevel.android.api;

/**
 * A full-screen video ad: load, then show once it has loaded.
 */
public interface FullScreenVideoAd extends IAd {

    void setOrientation(int orientation);

    void setSlotViewSize(int width, int height);

    void load() throws Exception;

    void show();

    void close();
}
