/*
 * Preloads ByteDance open ad SDK native express ads into the adMap inherited from
 * NativeCacheFactory, keyed by placement id. loadExpressAd builds an AdSlot request for the given
 * count and width and passes a listener that remembers the placement. When ads arrive, the
 * listener stores them with a load timestamp and replaces any earlier entry for that placement.
 * Errors are only logged.
 */
package com.obmevel.android.p1.ad.cache;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmevel.android.p1.common.log.LOG;

import java.util.List;

public class CsjNativeCache extends NativeCacheFactory<TTNativeExpressAd> {

    private static final String TAG = "CsjNativeCache";
    public static CsjNativeCache csjNativeCache;

    private CsjNativeCache(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy singleton: only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static CsjNativeCache getInstance(Context context) {
        if (csjNativeCache == null) {
            synchronized (CsjNativeCache.class) {
                if (csjNativeCache == null) {
                    csjNativeCache = new CsjNativeCache(context);
                }
            }
        }

        return csjNativeCache;
    }

    @Override
    public void loadExpressAd(String posID, int adCount, int width) {
        LOG.i(TAG, "load native express AD: posId=" + posID);
        // Width comes from the caller and the accepted height is given as 0. Deep links are
        // enabled and adCount ads are requested.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(posID)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(width, 0)
                .build();

        //加载广告
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mContext);
        // Each request gets its own listener holding its placement id, so results are stored under
        // the id they were requested for.
        MyNativeExpressAdListener listener = new MyNativeExpressAdListener();
        listener.setPosId(posID);
        adNative.loadNativeExpressAd(adslot, listener);
    }

    public class MyNativeExpressAdListener implements TTAdNative.NativeExpressAdListener {

        private String posId;

        private MyNativeExpressAdListener() {
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        @Override
        public void onError(int code, String message) {
            // Errors are only logged; any earlier cache entry for the placement stays unchanged.
            LOG.e(TAG, "on error: code=" + code + ", message=" + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            LOG.i(TAG, "on native express AD load: size=" + ads.size());
            AdData adData = new AdData();
            adData.adList = ads;
            adData.lastLoadAdTime = System.currentTimeMillis();
            // Replaces the whole previous entry for this placement, old list and timestamp
            // included.
            adMap.put(posId, adData);
        }
    }
}
