/*
 * Initializes the ad SDK once per process and records whether it is supported. init() requires
 * support() to be true and appId to be non-empty. doInit() then runs TTAdSdk.init on the UI thread
 * through a FutureImpl and waits up to 2 seconds for the result. mInited and mSupport are volatile
 * statics shared by all callers. mSupport is written only when initialization throws: false for a
 * missing class or method error, true for anything else.
 */
package com.obmevel.android.p1.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmevel.android.p1.ad.common.FutureImpl;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.obmevel.android.p1.common.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

public class CsjInit {

    private static final String    TAG         = "CsjInit";

    private static volatile boolean mInited = false;
    private static volatile boolean mSupport = false;

    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true) //使用TextureView控件播放视频
            .appName(SystemUtils.getAppName(context))
            .titleBarTheme(-1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .directDownloadNetworkType(new int[]{4})
            .supportMultiProcess(true) //是否支持多进程，true支持
            .build();
    }

    /**
     * Synchronized so concurrent callers queue. The mInited check is repeated inside the task
     * because the task runs on the UI thread, possibly after another caller has finished. The
     * finally block always supplies a result, so get() does not sit out the full timeout after a
     * failure.
     */
    private synchronized static void doInit(final Context context, final String appId) {
        if ( ! mInited ) {
            final FutureImpl<Boolean> impl = new FutureImpl<Boolean>("CsjInit.doInit") {

                @Override
                public void implement() {
                    try {
                        if ( ! mInited ) {
                            LOG.i(TAG, "init csj ad: appId=" + appId);
                            long startTime = System.currentTimeMillis();
                            {
                                TTAdSdk.init(context, buildConfig(context, appId));//全局初始化一次即可
                            }

                            // Success is judged by whether the ad manager is available after init.
                            mInited = TTAdSdk.getAdManager() != null;
                            LOG.i(TAG, "init csj ad done: ms=" + (System.currentTimeMillis()-startTime) + ", appId=" + appId + ", result=" + mInited);
                        }
                    } catch ( Throwable ex ) {
                        mSupport = isSupport(ex);
                        LOG.e(TAG, "init csj ad failed: appId=" + appId + ", e="+ ex, ex);
                    } finally {
                        setResult(mInited);
                    }
                }

            };
            UiUtils.runOnUiThread(context, impl);

            // Any failure of get(), timeout included, is logged as a timeout and swallowed.
            // Callers learn the outcome only through isInited().
            try {
                impl.get(2, TimeUnit.SECONDS);
            } catch ( Throwable ex ) {
                LOG.e(TAG, "init csj ad failed: appId=" + appId + ", e=timeout");
            }
        }
    }

    /**
     * Skips initialization, logging the reason, when support() is false or appId is empty.
     */
    public static void init(final Context context, final String appId) {
        if ( mSupport ) {
            if ( ! ObjUtils.empty(appId) ) {
                doInit(context, appId);
            } else {
                LOG.i(TAG, "init csj ad failed: empty app ID");
            }
        } else {
            LOG.i(TAG, "csj ad not supported");
        }
    }


    public static boolean isInited() {
        return mInited;
    }

    /**
     * A class or method that cannot be found returns false, marking the SDK unsupported. Any other
     * Throwable returns true, so the SDK stays marked as supported.
     */
    private static boolean isSupport(Throwable ex) {
        if ( ex instanceof ClassNotFoundException ) { //class not found
            return false;
        } else if ( ex instanceof java.lang.NoClassDefFoundError ) { //dex class not found
            return false;
        } else if ( ex instanceof java.lang.NoSuchMethodError ) { //dex method not found
            return false;
        }
        return true;
    }

    public static boolean support() {
        return mSupport;
    }


}
