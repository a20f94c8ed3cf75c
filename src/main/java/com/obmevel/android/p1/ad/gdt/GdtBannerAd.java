/*
 * Shows a GDT unified banner inside a container supplied by the caller. The constructor sizes the
 * slot from the screen. load, close and refresh each post their work to the UI thread, where load
 * creates at most one UnifiedBannerView in mBannerView, adds it to mContainer with centered
 * fixed-size layout params and requests an ad. The inner listener forwards SDK events to BasicAd
 * callbacks, hides the container when no ad arrives, closes the banner when the user dismisses it
 * and reloads it after a click. setContainerView must be called before load.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAd extends BasicAd implements BannerAd {

    private UnifiedBannerView mBannerView;

    private ViewGroup mContainer;

    /**
     * Full screen width and one eighth of the screen height, fixed at construction.
     * setSlotViewSize is empty, so these never change.
     */
    private int mSlotWidth;

    private int mSlotHeight;

    public GdtBannerAd(Activity activity) {
        super(activity, GdtBannerAd.class.getSimpleName());
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        mSlotWidth = Math.abs(point.x);
        // point.y / 8 is integer division, so Math.round has nothing left to round. A 1080x2340
        // screen gives width 1080 and height 292, not 293.
        mSlotHeight = Math.round(point.y / 8);
    }

    private UnifiedBannerView loadBannerAd(String posId, int loadCount) {
        LOG.i(TAG, "load banner AD: posId=" + posId);

        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        UnifiedBannerView banner = new UnifiedBannerView(mActivity, posId, new MyUnifiedBannerADListener());
        // Adding the view touches the view tree, which is why this runs only inside load's task
        // posted to the UI thread.
        mContainer.addView(banner, getUnifiedBannerLayoutParams());
        banner.loadAD();

        // The container is made visible again here because onNoAD may have hidden it after an
        // earlier failed load.
        mContainer.setVisibility(View.VISIBLE);
        return banner;
    }

    // 使用固定宽高的布局参数，居中显示
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Every margin is 2 pixels, and Gravity.CENTER centers the banner when the container is a
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mSlotWidth, mSlotHeight);
        layoutParams.leftMargin = 2;
        layoutParams.rightMargin = 2;
        layoutParams.topMargin = 2;
        layoutParams.bottomMargin = 2;
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private void refreshBannerAd(UnifiedBannerView banner) {
        if (null != banner) {
            try {
                LOG.i(TAG, "refresh banner AD ...");
                // The same view is reused for the new request. Errors are logged and dropped, so a
                // failed refresh leaves the current banner in place.
                banner.loadAD();
            } catch (Throwable e) {
                LOG.e(TAG, "refresh banner AD failed: " + e);
            }
        }
    }

    private void closeBannerAd(ViewGroup container, UnifiedBannerView banner) {
        if (null != banner) {
            LOG.i(TAG, "close banner1 AD ...");
            // Each step has its own try, so destroy still runs when removeView throws, for example
            // because the container is null.
            try {
                container.removeView(banner);
            } catch (Throwable e) {
            }

            try {
                banner.destroy();
            } catch (Throwable e) {
            }
        }
        return;
    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        this.mContainer = containerView;
    }

    /**
     * synchronized only covers posting the task; the null check on mBannerView runs later on the
     * UI thread. While a banner exists, another load does nothing, so getting a new view needs
     * close then load, or refresh.
     */
    @Override
    public synchronized void load(final int cnt) throws Exception {
        if ("110".equals(mPosId)) {
            Exception e = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(e);
            return;
        }
        UiUtils.runOnUiThread(mActivity, new Implementable("loadBannerAd") {
            @Override
            public void implement() {
                if (null == mBannerView) {
                    try {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        mBannerView = loadBannerAd(mPosId, cnt);
                    } catch (Exception e1) {
                        // load has already returned by the time this runs, so failures while
                        // building the view go to callbackOnError instead of being thrown.
                        callbackOnError(new Exception("load AD failed: e=" + e1, e1));
                    }
                }
            }
        });
    }

    @Override
    public synchronized void close() {
        UiUtils.runOnUiThread(mActivity, new Implementable("closeBannerAd") {
            @Override
            public void implement() {
                if (null != mBannerView) {
                    closeBannerAd(mContainer, mBannerView);
                    // Clearing the field lets the next load create a new banner.
                    mBannerView = null;
                }
            }
        });
    }

    @Override
    public void refresh() {
        UiUtils.runOnUiThread(mActivity, new Implementable("refreshBannerAd") {
            @Override
            public void implement() {
                refreshBannerAd(mBannerView);
            }
        });
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }


    public class MyUnifiedBannerADListener implements UnifiedBannerADListener {

        private MyUnifiedBannerADListener() {
        }

        @Override
        public void onADReceive() {
            LOG.i(TAG, "on AD receive ...");

            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");
        }

        @Override
        public void onNoAD(final AdError error) {
            LOG.e(TAG, "on no AD: error=" + GSONUtils.toJsonSafe(error));

            // Hiding is posted to the UI thread like every other view change in this class. The
            // banner itself stays in mBannerView until close.
            UiUtils.runOnUiThread(mActivity, new Implementable("onNoAD") {
                @Override
                public void implement() {
                    if (mContainer != null) {
                        mContainer.setVisibility(View.GONE);
                    }
                }
            });

            // Both the error callback and the load-fail callback fire, each with the same JSON
            // text of the error.
            callbackOnError(new Exception("load AD failed: " + GSONUtils.toJsonSafe(error)));

            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(error));
        }

        @Override
        public void onADExposure() {
            LOG.i(TAG, "on AD exposure ...");

            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADClosed() {
            LOG.i(TAG, "on AD closed ...");

            // close posts once more, so the banner is removed on a later pass of the UI thread,
            // while callbackOnClosed runs right away.
            UiUtils.runOnUiThread(mActivity, new Implementable("onADClosed") {
                @Override
                public void implement() {
                    close();
                }
            });

            callbackOnClosed();
        }

        @Override
        public void onADClicked() {
            LOG.i(TAG, "on AD clicked ...");

            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
            // 点击广告后自动刷新
            refresh();
        }

        /**
         * 当广告点击以后将要离开应用的回调
         */
        @Override
        public void onADLeftApplication() {
            LOG.i(TAG, "on AD left application ...");
        }
    }
}
