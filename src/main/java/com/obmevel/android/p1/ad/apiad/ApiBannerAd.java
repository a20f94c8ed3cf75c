/*
 * Banner ad entry for the API source. load reports an error for the position id "110"; otherwise
 * it reports the SDK version and a load request. No banner view is created or shown here, and
 * close destroys adView only if something has set it.
 */
package com.obmevel.android.p1.ad.apiad;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class ApiBannerAd extends BasicAd implements BannerAd {
    MaxAdView adView;
    private ViewGroup mContainer;

    public ApiBannerAd(Activity activity) {
        super(activity, "AppLovinBannerAd");
    }

    /**
     * Only logs and reports the load request, using mPosId rather than the argument; load passes
     * the same value.
     */
    private void loadExpressAd(String posId) throws Exception {
        LOG.d(TAG, "load banner AD: posId=" + posId);
        callbackToLoad(SourceEnum.APP_LOVIN.toString(), mPosId);
    }


    @Override
    public synchronized void close() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public synchronized void load(int width) throws Exception {
        // "110" counts as an invalid position id and fails through callbackOnError before any SDK
        // call.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        callbackSetSdkVersion(SourceEnum.APP_LOVIN.toString(), "AppLovin");
        loadExpressAd(mPosId);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        mContainer = containerView;
    }
}
