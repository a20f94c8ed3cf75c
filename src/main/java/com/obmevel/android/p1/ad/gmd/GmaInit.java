package com.obmevel.android.p1.ad.gmd;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

/**
 * GroMore (CSJ mediation) setup through GMAdManagerHolder. Like CsjInit, mSupport starts false in
 * this build, so init only logs and the stubs skip GMA source slots.
 */
public class GmaInit {
    private static final String TAG = "GmaInit";
    private static volatile boolean mInited = false;
    private static volatile boolean mSupport = false;

    private static synchronized void doInit(Context context, String appId) {
        if (!mInited) {
            try {
                GMAdManagerHolder.init(context, appId);
                mInited = true;
                LOG.i(TAG, "init gma ad done: appId=" + appId);
            } catch (Throwable e) {
                // A missing SDK class or method turns support off; other failures may be retried.
                mSupport = !(e instanceof ClassNotFoundException || e instanceof LinkageError);
                LOG.e(TAG, "init gma ad failed: appId=" + appId + ", e=" + e, e);
            }
        }
    }

    public static void init(Context context, String appId) {
        if (mSupport) {
            if (ObjUtils.empty(appId)) {
                LOG.i(TAG, "init gma ad failed: empty app ID");
            } else {
                doInit(context, appId);
            }
        } else {
            LOG.i(TAG, "gma ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }
}
