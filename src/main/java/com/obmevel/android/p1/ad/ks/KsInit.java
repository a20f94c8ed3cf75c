/*
 * Runs KsAdSDK.init once on the UI thread while the calling thread waits up to two seconds for it.
 * init calls doInit only when mSupport is set and the app ID is not empty. doInit, which is
 * synchronized, posts a FutureImpl that starts the SDK with notifications and debug off, sets
 * mInited on success and always publishes mInited as the future's result. An init failure is
 * classified by isSupport, which rules out missing classes and methods.
 */
package com.obmevel.android.p1.ad.ks;

import android.content.Context;

import com.obmevel.android.p1.ad.common.FutureImpl;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.concurrent.TimeUnit;

public class KsInit {
    private static final String TAG = "KsInit";
    private static volatile boolean mInited = false;
    private static volatile boolean mSupport;

    private static synchronized void doInit(final Context context, final String appId) {
        if (!mInited) {
            FutureImpl<Boolean> f = new FutureImpl<Boolean>("KSInit.doInit") {
                @Override
                public void implement() {
                    try {
                        // Checked again inside the task because a task posted by an earlier call
                        // that timed out may still finish and set mInited before this one runs.
                        if (!mInited) {
                            LOG.i(TAG, "init KS ad: appId=" + appId);
                            long st = System.currentTimeMillis();
                            KsAdSDK.init(context, new SdkConfig.Builder()
                                    .appId(appId)
                                    .showNotification(false)
                                    .debug(false)
                                    .build()
                            );
                            mInited = true;
                            LOG.i(TAG, "init ks ad done: ms=" + (System.currentTimeMillis() - st) + ", appId=" + appId + ", result=" + mInited);
                        }
                    } catch (Throwable e) {
                        mSupport = isSupport(e);
                        LOG.e(TAG, "init ks ad failed: appId=" + appId + ", e=" + e, e);
                    } finally {
                        // In finally, so get returns even when init throws instead of waiting out
                        // the timeout.
                        setResult(mInited);
                    }
                }
            };
            UiUtils.runOnUiThread(context, f);
            try {
                // The returned value is discarded; doInit gives up after about two seconds, while
                // the posted task can still finish later and set mInited.
                f.get(2, TimeUnit.SECONDS);
            } catch (Throwable t) {
                LOG.e(TAG, "init ks ad failed: appId=" + appId + ", e=timeout");
            }
        }
    }

    public static void init(Context context, String appId) {
        if (mSupport) {
            if (ObjUtils.empty(appId)) {
                LOG.i(TAG, "init KS ad failed: empty app ID");
            } else {
                doInit(context, appId);
            }
        } else {
            LOG.i(TAG, "KS ad not supported");
        }
    }

    public static boolean isInited() {
        return mInited;
    }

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
}
