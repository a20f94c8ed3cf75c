/*
 * Preloads Tencent GDT native express ad views into the adMap inherited from NativeCacheFactory,
 * keyed by placement id. It also passes render, click and close events to mOutADListener when one
 * is set. loadExpressAd records the requested width and builds the ad size from it and a fixed
 * height of 300. It sets muted autoplay and asks for adCount ads. Loaded views replace any earlier
 * entry for their placement and get a fresh timestamp. A no-ad result is only logged.
 */
package com.obmevel.android.p1.ad.cache;

import android.content.Context;

import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeCache extends NativeCacheFactory<NativeExpressADView> {

    private static final String TAG = "GdtNativeCache";

    private static GdtNativeCache gdtNativeCache;

    /**
     * The height stays fixed at 300 and the width is set on each load. For example, a width of 360
     * gives ADSize(360, 300).
     */
    private int mSlotHeight = 300;
    private int mSlotWidth;

    public GdtNativeCache(Context context) {
        super(context);
    }

    /**
     * Reads mSlotWidth, so loadExpressAd sets the width before calling this method.
     */
    private ADSize getDefaultADSize() {
        return new ADSize(mSlotWidth, mSlotHeight);
    }

    /**
     * Lazy singleton with a double check: the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static GdtNativeCache getInstance(Context context) {
        if (gdtNativeCache == null) {
            synchronized (GdtNativeCache.class) {
                if (gdtNativeCache == null) {
                    gdtNativeCache = new GdtNativeCache(context);
                }
            }
        }

        return gdtNativeCache;
    }

    @Override
    public void loadExpressAd(String posID, int adCount, int width) {
        // A shared field that each request overwrites; getDefaultADSize reads it on the next line.
        mSlotWidth = width;
        // Each request gets its own listener holding its placement id, so loaded views are cached
        // under the placement they were requested for.
        MyNativeExpressADListener listener = new MyNativeExpressADListener();
        listener.setPosId(posID);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, getDefaultADSize(), posID, listener);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setAutoPlayPolicy(1)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        // Starts an asynchronous request for adCount views; the results come back through the
        // listener.
        nativeExpressAD.loadAD(adCount);
    }

    public class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {

        private String posId;

        private MyNativeExpressADListener() {
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> arrayList) {
            LOG.i(TAG, "get AD loaded: views=" + arrayList.size());
            AdData adData = new AdData();
            adData.adList = arrayList;
            adData.lastLoadAdTime = System.currentTimeMillis();
            // Replaces any earlier list for this placement and records the time the views were
            // loaded.
            adMap.put(posId, adData);

        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on render success: view=" + nativeExpressADView);
            // The outside listener is optional, so each forwarded event is skipped when
            // mOutADListener is null.
            if (mOutADListener != null) {
                mOutADListener.onRenderSuccess(nativeExpressADView);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // Only logged; the cache keeps whatever it already held for this placement.
            LOG.i(TAG, "on no AD: err=" + GSONUtils.toJsonSafe(adError));
        }


        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Exposure and leave-application events are logged but not forwarded.
            LOG.i(TAG, "on AD exposure: view=" + nativeExpressADView);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD clicked: view=" + nativeExpressADView);
            if (mOutADListener != null) {
                mOutADListener.onADClicked(nativeExpressADView);
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD closed: view=" + nativeExpressADView);
            if (mOutADListener != null) {
                mOutADListener.onADClosed(nativeExpressADView);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD left application: view=" + nativeExpressADView);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // Render failures are logged as errors and forwarded so the holder of mOutADListener
            // can react. The view stays in the cached list.
            LOG.e(TAG, "on render fail: view=" + nativeExpressADView);
            if (mOutADListener != null) {
                mOutADListener.onRenderFail(nativeExpressADView);
            }
        }
    }
}
