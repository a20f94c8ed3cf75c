/*
 * Serves a Google app-open ad as a splash. load arms a timeout runnable on the inherited handler,
 * then asks AppOpenAdManager on the UI thread to show an ad if one is available, passing this
 * instance so results reach its callbacks.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class GoogleSplashAd extends BasicAd implements SplashAd {

    public GoogleSplashAd(Context context) {
        super(context, "GoogleSplashAd");
    }

    public GoogleSplashAd(Activity context) {
        super(context, "GoogleSplashAd");
    }

    @Override
    public void setSkipView(TextView skipView) {

    }

    @Override
    public void setContainerView(ViewGroup containerView) {

    }

    @Override
    public void load() throws Exception {
        // A posId equal to "110" is reported as an error before any timer is armed.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        LOG.i(TAG, "设置GOOGLE超时定时器" + ": " + mPosId + ", time out value : " + adTimeOut + "ms");
        // The timeout is armed before the show request, with adTimeOut given in milliseconds as
        // the log text states.
        mTimeoutRunnable = new BasicAd.RunnableTimeOut(SourceEnum.GOOGLE.toString());
        mTimeoutHandler.postDelayed(mTimeoutRunnable, adTimeOut);
        timeOutFlag = false;
        // UI-thread dispatch falls back to mContext when no activity is set, but showAdIfAvailable
        // is always passed mActivity.
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("callbackOnError") {
            @Override
            public void implement() {
                AppOpenAdManager.get().showAdIfAvailable(mActivity, GoogleSplashAd.this);
            }
        });
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }
}
