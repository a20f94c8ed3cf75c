/*
 * Keeps one shared MaxAppOpenAd per placement id and is the listener for each ad it creates,
 * passing AppLovin events on to a BasicAd. init must be called before getMaxAppOpenAd, because the
 * MaxAppOpenAd constructor is given mContext. Each getMaxAppOpenAd call replaces mPosId and
 * mBasicAd, so callbacks from any cached ad go to the most recent caller's BasicAd and placement.
 * After a load succeeds, the ad shows itself only if more than ten minutes have passed since the
 * last display. After the ad is hidden, it reloads.
 */
package com.obmevel.android.p1.ad.applovin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

import java.util.HashMap;
import java.util.Map;

public class AppLovinOpenManager implements MaxAdViewAdListener {

    private static final String TAG = "AppLovinSplashAd";
    /**
     * Created lazily in getInstance, under a lock on the AdxApiImpl class object.
     */
    private static AppLovinOpenManager INSTANCE;

    /**
     * Cache keyed by placement id; the shown code only adds entries and never removes them.
     */
    Map<String, MaxAppOpenAd> maxAppOpenAdMap = new HashMap<>();

    private String mPosId;
    private Context mContext;
    private BasicAd mBasicAd;
    /**
     * Starts at 0, so the first successful load always passes the ten-minute check in onAdLoaded.
     */
    private long lastShowTime = 0;

    private AppLovinOpenManager() {

    }

    public static AppLovinOpenManager getInstance() {
        synchronized (AdxApiImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new AppLovinOpenManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the cached ad for posId, or creates and caches one. The listener is attached only
     * when the ad is created. This method never calls loadAd; loading starts elsewhere or after
     * onAdHidden.
     */
    public MaxAppOpenAd getMaxAppOpenAd(String posId, BasicAd AD) {
        mBasicAd = AD;
        this.mPosId = posId;
        MaxAppOpenAd maxAppOpenAd = maxAppOpenAdMap.get(mPosId);
        if (maxAppOpenAd == null){
            maxAppOpenAd = new MaxAppOpenAd(mPosId, mContext);
            maxAppOpenAdMap.put(mPosId, maxAppOpenAd);
            maxAppOpenAd.setListener(this);
        }
        return maxAppOpenAd;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdClicked: " + mPosId + "," + maxAd.getNetworkName());
        mBasicAd.callbackOnAdClicked(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId);
    }

    @Override
    public void onAdCollapsed(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdCollapsed: " + mPosId);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
        LOG.d(TAG, "onAdDisplayFailed: " + mPosId);
        mBasicAd.callbackOnAdNoShow(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId, maxError.getMessage());

    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdDisplayed: " + mPosId + "," + maxAd.getNetworkName());
        mBasicAd.callbackOnAdShowed(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId);
        lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onAdExpanded(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdExpanded: " + mPosId);
    }

    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdHidden: " + mPosId);
        mBasicAd.callbackOnClosed();
        // Reloads whichever ad is cached under the latest mPosId, so the next display has a fresh
        // ad ready.
        MaxAppOpenAd maxAppOpenAd = maxAppOpenAdMap.get(mPosId);
        if (maxAppOpenAd != null){
            maxAppOpenAd.loadAd();
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
        LOG.d(TAG, "onAdLoadFailed: " + mPosId + "," + s + "," + maxError.getMessage());
        // No MaxAd exists on a load failure, so the source string carries no network name.
        mBasicAd.callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        LOG.d(TAG, "onAdLoaded: " + mPosId + "," + maxAd.getNetworkName());
        mBasicAd.callbackOnLoadSuccess(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId, maxAd.getNetworkName());
        MaxAppOpenAd maxAppOpenAd = maxAppOpenAdMap.get(mPosId);
        // 10 * 60 * 1000 = 600000 ms. For example, an ad shown at minute 0 and loaded again at
        // minute 5 is not shown; it stays cached and ready.
        if (maxAppOpenAd != null && maxAppOpenAd.isReady() && System.currentTimeMillis() - lastShowTime > 10 * 60 * 1000) {
            maxAppOpenAd.showAd();
        }
    }
}
