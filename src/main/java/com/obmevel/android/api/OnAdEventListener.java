package com.obmevel.android.api;

/**
 * Events of one ad request, from the load start to the close. BasicAd delivers them on the main
 * thread.
 */
public interface OnAdEventListener {

    void toLoad(String source, String posId);

    void setSDKVersion(String source, String version);

    void onLoadSuccess(String source, String posId, String adType);

    void onLoadFail(String source, String posId, String reason);

    void onAdShowed(String source, String posId);

    void onAdClicked(String source, String posId);

    void onAdVideoCached(String source, String posId);

    void onAdNoShow(String source, String posId, String reason);

    void onError(Exception e);

    void onClosed();
}
