package com.obmevel.android.p1.ad.cache;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the per-network express ad caches. Subclasses load a batch in loadExpressAd and put it in
 * adMap under its posId; getAdList hands the batch out once and starts loading the next one.
 */
public abstract class NativeCacheFactory<T> {
    private static final String TAG = "NativeCacheFactory";
    /**
     * A cached batch older than this is dropped instead of shown.
     */
    private static final long MAX_AGE_MS = 30 * 60 * 1000L;

    protected Context mContext;
    protected Map<String, AdData> adMap = new ConcurrentHashMap<>();
    /**
     * The GDT listener that the current user of the cache wants render, click and close events on.
     */
    protected NativeExpressAD.NativeExpressADListener mOutADListener;

    public NativeCacheFactory(Context context) {
        this.mContext = context;
    }

    public abstract void loadExpressAd(String posId, int adCount, int width);

    public void load(int count, String posId, int width) {
        LOG.d(TAG, "load: posId=" + posId + ", count=" + count + ", width=" + width);
        loadExpressAd(posId, count, width);
    }

    /**
     * Takes the cached batch for posId (null when there is none or it is too old) and starts
     * loading one ad for the next call. The listener replaces the previous one.
     */
    @SuppressWarnings("unchecked")
    public List<T> getAdList(String posId, int width, NativeExpressAD.NativeExpressADListener listener) {
        mOutADListener = listener;
        AdData adData = adMap.remove(posId);
        load(1, posId, width);
        if (adData == null || adData.adList == null || adData.adList.isEmpty()) {
            return null;
        }
        if (System.currentTimeMillis() - adData.lastLoadAdTime > MAX_AGE_MS) {
            LOG.d(TAG, "cached ads too old: posId=" + posId);
            return null;
        }
        return (List<T>) adData.adList;
    }
}
