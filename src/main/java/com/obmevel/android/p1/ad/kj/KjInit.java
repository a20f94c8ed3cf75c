/*
 * Initializes the Kaijia SDK's AdCenter at most once and tracks whether that worked and whether
 * the SDK can be used at all. init calls doInit only when mSupport is set and the app ID is not
 * empty. doInit fetches the AdCenter singleton, initializes it and sets mInited only if nothing
 * threw. A failure is classified by isSupport, and onResume forwards to the stored AdCenter once
 * one has been created.
 */
package com.obmevel.android.p1.ad.kj;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.kaijia.adsdk.center.AdCenter;

public class KjInit {
    private static final String TAG = "GdtInit";
    /**
     * volatile so that isInited sees, on any thread, the write made inside the synchronized
     * doInit.
     */
    private static volatile boolean mInited = false;
    /**
     * Starts false and is written only in doInit's catch block.
     */
    private static volatile boolean mSupport;
    private static AdCenter adCenter;


    /**
     * synchronized plus the mInited check make repeated or concurrent calls do nothing once one
     * has succeeded.
     */
    private static synchronized void doInit(Context context, String appId) {
        try {
            if (!mInited) {
                LOG.i(TAG, "init gdt ad: appId=" + appId);
                long st = System.currentTimeMillis();
                // Stored before init runs, so it stays non-null for onResume even if init throws.
                adCenter = AdCenter.getInstance(context);
                adCenter.init(context, appId);
                // Reached only when init returns normally, so a failed attempt leaves room for a
                // retry.
                mInited = true;
                LOG.i(TAG, "init gdt ad done: ms=" + (System.currentTimeMillis() - st) + ", appId=" + appId + ", result=" + mInited);
            }
        } catch (Throwable e) {
            mSupport = isSupport(e);
            LOG.e(TAG, "init gdt ad failed: appId=" + appId + ", e=" + e, e);
        }
    }

    public static void init(Context context, String appId) {
        if (mSupport) {
            if (ObjUtils.empty(appId)) {
                LOG.i(TAG, "init gdt ad failed: empty app ID");
            } else {
                doInit(context, appId);
            }
        } else {
            LOG.i(TAG, "gdt ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    /**
     * Missing classes or methods mean the SDK is unusable; any other throwable, such as a runtime
     * exception, still counts as supported.
     */
    private static boolean isSupport(Throwable e) {
        if (e instanceof ClassNotFoundException) {
            return false;
        } else if (e instanceof NoClassDefFoundError) {
            return false;
        } else if (e instanceof NoSuchMethodError) {
            return false;
        }
        return true;
    }

    public static boolean support() {
        return mSupport;
    }

    public static void onResume() {
        if (adCenter != null) {
            adCenter.onResume();
        }
    }
}
