// Stand-in for the Tencent GDT SDK (not served here): video events of a unified native ad.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoStop();

    void onVideoError(AdError error);

    void onVideoClicked();
}
