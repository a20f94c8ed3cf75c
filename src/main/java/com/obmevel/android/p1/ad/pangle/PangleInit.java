/*
 * Wraps Pangle SDK initialization behind static flags. init proceeds only when mSupport is true
 * and the app ID is not empty. doInit then starts PAGSdk.init with a config built from that ID.
 * mInited becomes true only in the success callback, so isInited reports a finished
 * initialization, not one that has merely started.
 */
package com.obmevel.android.p1.ad.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

public class PangleInit {
    private static final String TAG = "PangleInit";
    /**
     * Declared volatile so a write made in the SDK callback is visible to isInited callers without
     * locking.
     */
    private static volatile boolean mInited;
    private static volatile boolean mSupport;

    private static PAGConfig buildNewConfig(String appId) {
        // Debug logging follows the LOG switch, and multi-process support is turned off.
        return new PAGConfig.Builder()
                .appId(appId)
                .debugLog(LOG.isEnabled())
                .supportMultiProcess(false)
                .build();
    }

    private static synchronized void doInit(Context applicationContext, String appId) {
        LOG.d(TAG, "init Pangle appId=" + appId);

        // mInited turns true only once the success callback runs, so a call made before then
        // passes this check again.
        if (!mInited) {
            PAGSdk.init(applicationContext, buildNewConfig(appId), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    LOG.i(TAG, "pangle init success: ");

                    mInited = true;
                }

                @Override
                public void fail(int code, String msg) {
                    // mInited stays false on failure, so a later init call tries again.
                    LOG.i(TAG, "pangle init fail: " + code);
                }
            });
        }
    }


    public static void init(Context applicationContext, String appId) {
        if (mSupport) {
            if (!ObjUtils.empty(appId)) {
                doInit(applicationContext, appId);
            } else {
                LOG.i(TAG, "init Pangle ad failed: empty app ID");
            }
        } else {
            LOG.i(TAG, "Pangle ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }
}
