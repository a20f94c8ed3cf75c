/*
 * Provides the shared base for one ad slot: it holds the context, slot id and listener, and
 * forwards every lifecycle event to the OnAdEventListener on the UI thread. Each callbackX method
 * checks the listener, picks the Activity when one exists, and hands an Implementable to
 * UiUtils.runOnUiThread. A RunnableTimeOut posted on mTimeoutHandler runs on the main thread,
 * marks timeOutFlag and reports a load failure; removeTimeOutHandle cancels it. Call setSlotId and
 * setOnAdEventListener before update or any callback, because both read mPosId and
 * mOnAdEventListener when they run.
 */
package com.obmevel.android.p1.ad.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.slot.SourceChecker;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class BasicAd {
    public final String TAG;
    public Activity mActivity;
    public Context mContext;
    public String mAdType;
    public String mPosId;
    public final String INVALID_POSID = "110";
    protected int adTimeOut = 5000;// 允许的广告加载时长
    protected RunnableTimeOut mTimeoutRunnable;
    /**
     * Bound to the main looper, so a RunnableTimeOut posted here runs on the UI thread no matter
     * which thread posts it.
     */
    protected final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
    protected OnAdEventListener mOnAdEventListener;
    /**
     * Makes sure onClosed is delivered at most once per instance; it is read and written only
     * inside tasks that run on the main thread.
     */
    private boolean mCallbackOnClosed = false;
    /**
     * Set only by RunnableTimeOut.run and never cleared in this class, so it stays true after the
     * first timeout even if the timer is later removed.
     */
    public boolean timeOutFlag = false;//记录某个广告是否超时

    /**
     * Both mActivity and mContext point to the activity, so callbacks are dispatched through
     * Activity.runOnUiThread; the ad type string doubles as the log tag.
     */
    public BasicAd(Activity activity, String adtype) {
        this.mActivity = activity;
        this.mContext = activity;
        this.TAG = adtype;
    }

    /**
     * mActivity stays null here, so callbacks go through the Looper-based path of
     * UiUtils.runOnUiThread.
     */
    public BasicAd(Context context, String adtype) {
        this.mContext = context;
        this.TAG = adtype;
    }

    private SourceChecker sourceChecker;

    /**
     * Created on first use and then cached for the lifetime of this instance.
     */
    public SourceChecker getSourceChecker() {
        if (this.sourceChecker == null) {
            this.sourceChecker = new SourceChecker();
        }
        return this.sourceChecker;
    }

    /**
     * Passes the current mPosId, so it reports a null slot id unless setSlotId ran first.
     */
    public void update(String source) {
        getSourceChecker().update(this.mContext, this.mPosId, source);
    }

    /**
     * The listener is checked twice: before scheduling, to skip needless work, and again inside
     * the task, because setOnAdEventListener may replace or clear it before the task runs.
     * synchronized covers only the scheduling, not the delivery on the UI thread.
     */
    public synchronized void callbackOnAdClicked(String source, String UI) {
        // UI线程回调
        if (this.mOnAdEventListener != null) {
            // An Activity is preferred because its runOnUiThread runs the task at once when
            // already on the UI thread and posts it otherwise.
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnAdClicked") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onAdClicked(source, UI);
                    }
                }
            });
        }
    }

    public synchronized void callbackOnAdNoShow(String source, String UI, String reason) {
        // UI线程回调
        if (this.mOnAdEventListener != null) {
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnAdNoShow") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onAdNoShow(source, UI, reason);
                    }
                }
            });
        }
    }

    public synchronized void callbackOnAdShowed(String source, String UI) {
        if (this.mOnAdEventListener != null) {
            // UI线程回调
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnAdShowed") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onAdShowed(source, UI);
                    }
                }
            });
        }
    }

    public synchronized void callbackOnAdVideoCached(String source, String UI) {
        if (this.mOnAdEventListener != null) {
            // UI线程回调
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnAdVideoCached") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onAdVideoCached(source, UI);
                    }
                }
            });
        }
    }

    /**
     * The flag is set even when the listener is null by the time the task runs, so a listener
     * attached later never receives onClosed from this instance.
     */
    public void callbackOnClosed() {
        if (this.mOnAdEventListener != null) {
            // UI线程回调
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnClosed") {
                @Override
                public void implement() {
                    if (!mCallbackOnClosed) {
                        if (mOnAdEventListener != null) {
                            mOnAdEventListener.onClosed();
                        }
                        mCallbackOnClosed = true;
                    }
                }
            });
        }
    }

    public synchronized void callbackOnError(final Exception e) {
        if (this.mOnAdEventListener != null) {
            // UI线程回调
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnError") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onError(e);
                    }
                }
            });
        }
    }

    public synchronized void callbackOnLoadFail(String source, String UI, String reason) {
        // UI线程回调
        if (this.mOnAdEventListener != null) {
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnLoadFail") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onLoadFail(source, UI, reason);
                    }
                }
            });
        }
    }

    public synchronized void callbackOnLoadSuccess(String source, String UI, String adtype) {
        // UI线程回调
        if (this.mOnAdEventListener != null) {
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackOnLoadSuccess") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.onLoadSuccess(source, UI, adtype);
                    }
                }
            });
        }
    }

    public synchronized void callbackSetSdkVersion(String source, String sdkVersion) {
        if (this.mOnAdEventListener != null) {
            // UI线程回调
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackSetSdkVersion") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.setSDKVersion(source, sdkVersion);
                    }
                }
            });
        }
    }

    public synchronized void callbackToLoad(final String source, final String UI) {
        // UI线程回调
        if (this.mOnAdEventListener != null) {
            final Context context = this.mActivity != null ? this.mActivity : this.mContext;
            UiUtils.runOnUiThread(context, new Implementable("callbackToLoad") {
                @Override
                public void implement() {
                    if (mOnAdEventListener != null) {
                        mOnAdEventListener.toLoad(source, UI);
                    }
                }
            });
        }
    }

    /**
     * Only logs when no timeout runnable exists; removing the timer does not reset timeOutFlag.
     */
    public void removeTimeOutHandle() {
        LOG.i(TAG, "移除AppLovin超时定时器: " + mPosId);
        if (mTimeoutRunnable != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * Stores the value as given; RunnableTimeOut reads it at run time only for its log line.
     */
    public void setAdTimeOut(int timeOut) {
        LOG.d(TAG, "set adTimeOut value = " + timeOut);
        adTimeOut = timeOut;
    }

    public void setAdType(String adType) {
        this.mAdType = adType;
    }

    public void setOnAdEventListener(OnAdEventListener onAdEventListener) {
        this.mOnAdEventListener = onAdEventListener;
    }

    public void setSlotId(String slotId) {
        this.mPosId = slotId;
    }

    /**
     * Non-static inner class, so it reads mPosId and adTimeOut when it runs rather than when it is
     * built, and writes the outer timeOutFlag.
     */
    public class RunnableTimeOut implements Runnable {
        private String source;

        public RunnableTimeOut(String source) {
            this.source = source;
        }

        @Override
        public void run() {
            LOG.i(TAG, "do timeout posId: " + mPosId + ", time out value: " + adTimeOut + "ms");
            timeOutFlag = true;
            // On the main thread this reaches UiUtils.runOnUiThread, which runs the listener at
            // once: Activity.runOnUiThread runs it directly, and the Looper check returns true.
            // The slot id is passed as the UI argument.
            callbackOnLoadFail(source, mPosId, "Ad load timeout");
        }
    }
}
