/*
 * Shows an SDK splash ad inside a container given by the caller, with an optional skip label.
 * setContainerView must be called before load(), because load() creates the SplashAD, fetches and
 * shows it into mContainer in one step, then makes the container visible. The inner listener
 * passes lifecycle events to BasicAd's reporting callbacks, tagged with the GDT source and the
 * position id. It also updates the skip label on the UI thread as countdown ticks arrive. Only the
 * first load() that passes the position-id check creates an ad.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd extends BasicAd implements SplashAd {

    private static final int SPLASH_TIMEOUT = 2000;

    private SplashAD mSplashAD;
    private long fetchSplashADTime = 0;
    private TextView mSkipView;
    private ViewGroup mContainer;

    public GdtSplashAd(Activity activity) {
        super(activity, "GdtSplashAd");
    }

    private SplashAD loadSplashAd(String posId) throws Exception {
        LOG.i(TAG, "load splash AD: posId=" + posId);

        // Reports the load attempt before the SDK request, so the success or failure report that
        // follows belongs to it.
        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        fetchSplashADTime = System.currentTimeMillis();

        SplashAD splashAd = new SplashAD(mActivity, posId, new MySplashADListener(), 5000);
        // Needs mContainer to be non-null, so setContainerView must come first; the container is
        // made visible only after the fetch is started.
        splashAd.fetchAndShowIn(mContainer);

        mContainer.setVisibility(View.VISIBLE);

        return splashAd;
    }

    public class MySplashADListener implements SplashADListener {

        private MySplashADListener() {}

        @Override
        public void onADClicked() {
            LOG.i(TAG, "on AD click: clickUrl=");
            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADDismissed() {
            LOG.i(TAG, "on AD dismissed ...");
            callbackOnClosed();
        }

        @Override
        public void onADExposure() {
            LOG.i(TAG, "on AD exposure ...");

            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADLoaded(long expireTime) {
            LOG.i(TAG, "on AD loaded ...");

            // The success report passes "unknown" as its third value.
            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");

            // The view is changed through UiUtils.runOnUiThread because Android views may only be
            // touched on the UI thread.
            UiUtils.runOnUiThread(mActivity, new Implementable("onADLoaded") {
                @Override
                public void implement() {
                    if (mSkipView != null) {
                        mSkipView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onADPresent() {
            LOG.i(TAG, "on AD present ...");
        }

        @Override
        public void onADTick(final long millisUntilFinished) {
            // Converts the remaining milliseconds to whole seconds by rounding, e.g. 2600 ms gives
            // 2.6, shown as 3, and 1400 ms gives 1.
            UiUtils.runOnUiThread(mActivity, new Implementable("onADTick") {
                @Override
                public void implement() {
                    if (mSkipView != null) {
                        mSkipView.setVisibility(View.VISIBLE);
                        mSkipView.setText("跳过 " + Math.round(millisUntilFinished / 1000.0f));
                    }
                }
            });
        }

        @Override
        public void onNoAD(AdError adError) {
            LOG.e(TAG, "on no AD: err=" + GSONUtils.toJsonSafe(adError));
            // A missing ad is reported twice: once to the error callback and once as a load
            // failure carrying the error as JSON.
            callbackOnError(new Exception("load failed: " + adError));
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(adError));
        }
    }

    @Override
    public synchronized void load() throws Exception {
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // Only one splash ad is created; the SDK version is recorded just before that request.
        if (mSplashAD == null) {
            callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
            mSplashAD = loadSplashAd(mPosId);
        }
    }

    @Override
    public void setContainerView(ViewGroup contentView) {
        // Only stores the view; the next load() uses it.
        mContainer = contentView;
    }

    @Override
    public void setNewUserProtect(boolean inNewUserProtect) {
        // we do not need to do anything here
    }

    @Override
    public void setSkipView(TextView skipView) {
        // May be null; each listener update checks for null before touching it.
        mSkipView = skipView;
    }
}
