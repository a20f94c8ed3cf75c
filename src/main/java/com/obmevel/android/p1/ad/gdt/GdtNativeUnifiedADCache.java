/*
 * Keeps one prefetched native feed ad for the whole process, shared by every GdtNativeUnifiedAD
 * through a lazily created singleton. loadAd starts an SDK request unless one is already in
 * flight. The SDK answers on onADLoaded or onNoAD, which store the ad or null, record the time in
 * startInit, and forward the result to the registered listener only when the request was made with
 * refresh on. getAdData hands out the stored ad until it is older than DEFAULT_DELAYED, then
 * destroys it and returns null.
 */
package com.obmevel.android.p1.ad.gdt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldarel.android.p1.R;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 优量汇信息流广告-缓存
 */
public class GdtNativeUnifiedADCache implements NativeADUnifiedListener {
    private final static String TAG = GdtNativeUnifiedADCache.class.getSimpleName();
    /**
     * Ads requested per loadData call; onADLoaded keeps only the first.
     */
    private static final int COUNT = 1;
    private NativeUnifiedADData mAdData;
    private NativeUnifiedAD mAdManager;
    /**
     * True from a loadData call until onADLoaded or onNoAD clears it; blocks overlapping requests.
     */
    private boolean mLoadingAd = false;
    private static GdtNativeUnifiedADCache INSTANCE;
    UnifiedADCacheListener unifiedADCacheListener;
    WeakHashMap<Integer, View> adViewMap = new WeakHashMap<Integer, View>();
    Context mContext;
    /**
     * Whether the current request's result is forwarded to the listener; set by loadAd after the
     * request is issued.
     */
    boolean mRefresh = false;
    /**
     * Expiry in milliseconds: 10*60*1000 = 600000, so ten minutes.
     */
    public static int DEFAULT_DELAYED = 10 * 60 * 1000;
    private long startInit;


    private GdtNativeUnifiedADCache(Context context, String posId) {
        mContext = context;
        mAdManager = new NativeUnifiedAD(context, posId, this);
    }

    /**
     * Only the first call's context and posId are used; later calls return that same instance
     * whatever they pass.
     */
    public static GdtNativeUnifiedADCache getInstance(Context context, String posId) {
        if (INSTANCE == null) {
            synchronized (GdtNativeUnifiedADCache.class) {
                if (INSTANCE == null)
                    INSTANCE = new GdtNativeUnifiedADCache(context, posId);
            }
        }
        return INSTANCE;
    }

    public NativeUnifiedADData getAdData() {
        //缓存的广告超过 DEFAULT_DELAYED 视为过期，销毁后不再使用
        if (System.currentTimeMillis() - startInit > DEFAULT_DELAYED) {
            if (mAdData != null) {
                mAdData.destroy();
                LOG.d(TAG, "getAdData mAdData==" + mAdData.getTitle());
                mAdData = null;
            }
        }
        return mAdData;
    }

    public View getAdView(int layoutId) {
        View adView;
        // layoutId 1 selects the simple layout and any other value the full-screen one; a view
        // missing from adViewMap is inflated anew without a parent.
        if (layoutId == 1) {
            adView = adViewMap.get(R.layout.native_unified_ad_simple);
            if (adView == null) {
                adView = LayoutInflater.from(mContext).inflate(R.layout.native_unified_ad_simple, null, false);
            }
        } else {
            adView = adViewMap.get(R.layout.native_unified_ad_full_screen);
            if (adView == null) {
                adView = LayoutInflater.from(mContext).inflate(R.layout.native_unified_ad_full_screen, null, false);
            }
        }
        return adView;
    }

    public void loadAd(boolean refresh) {
        if (mAdManager == null) {
            return;
        }
        // While a request is in flight, further calls return at once and leave mRefresh unchanged,
        // so the pending result follows the first caller's refresh flag.
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        //每次拉取 COUNT 条广告
        mAdManager.loadData(COUNT);
        mRefresh = refresh;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        mLoadingAd = false;
        // The first ad replaces whatever was stored.
        mAdData = list.get(0);
        if (mAdData != null) {
            LOG.d(TAG, "onADLoaded mAdData==" + mAdData.getTitle());
        }
        if (unifiedADCacheListener != null && mRefresh) {
            unifiedADCacheListener.onADLoaded(mAdData);
        }
        startInit = System.currentTimeMillis();
    }

    @Override
    public void onNoAD(AdError adError) {
        mLoadingAd = false;
        // No-fill empties the cache, and its time is still recorded.
        mAdData = null;
        if (unifiedADCacheListener != null && mRefresh) {
            unifiedADCacheListener.onNoAD(adError);
        }
        startInit = System.currentTimeMillis();
    }

    public interface UnifiedADCacheListener {
        void onADLoaded(NativeUnifiedADData mAdData);

        void onNoAD(AdError adError);
    }

    public void setUnifiedADCacheListener(UnifiedADCacheListener unifiedADCacheListener) {
        this.unifiedADCacheListener = unifiedADCacheListener;
    }


}
