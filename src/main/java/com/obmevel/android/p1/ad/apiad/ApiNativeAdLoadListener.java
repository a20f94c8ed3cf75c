/*
 * Callback pair for one API ad request: the parsed response on success, or an error code and
 * message.
 */
package com.obmevel.android.p1.ad.apiad;

import com.obmevel.android.p1.ad.apiad.model.ApiResponse;

public interface ApiNativeAdLoadListener {
    void onAdLoaded(ApiResponse response);
    void onError(int code, String message);
}
