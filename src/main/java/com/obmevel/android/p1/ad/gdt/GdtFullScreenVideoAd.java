/*
 * Loads and shows a GDT full-screen video ad through UnifiedInterstitialAD. load posts the
 * creation of a single ad to the UI thread. show either shows it at once or, if the ad has not
 * arrived yet, sets mNeedShowAd so that onADReceive shows it on arrival. mUnifiedInterstitialAD
 * and the two flags are the shared state, reset by each new load and by close. A show made before
 * load is ignored, so load must come first.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;

import com.obmevel.android.api.FullScreenVideoAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtFullScreenVideoAd extends BasicAd implements FullScreenVideoAd {

    /**
     * Set only by onADReceive. show reads it to choose between showing now and deferring.
     */
    private boolean mAdLoaded = false;

    /**
     * Marks a show request that is waiting for the ad; onADReceive reads it.
     */
    private boolean mNeedShowAd = false;

    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    public GdtFullScreenVideoAd(Activity activity) {
        super(activity, GdtFullScreenVideoAd.class.getSimpleName());
    }

    private UnifiedInterstitialAD loadFullScreenVideoAd(final String fullScreenVideoPosId) {
        LOG.i(TAG, "load fullScreenVideoAd AD: fullScreenVideoPosId=" + fullScreenVideoPosId);

        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        UnifiedInterstitialAD fullScreenVideoAD = new UnifiedInterstitialAD(mActivity, fullScreenVideoPosId, new MyUnifiedInterstitialADListener());

        setVideoOption(fullScreenVideoAD);

        fullScreenVideoAD.loadFullScreenAD();

        return fullScreenVideoAD;
    }

    private void setVideoOption(UnifiedInterstitialAD fullScreenVideoAD) {
        VideoOption.Builder builder = new VideoOption.Builder();

        // Turning off muted auto-play means the video plays with sound.
        VideoOption option = builder.setAutoPlayMuted(false)
                .build();
        fullScreenVideoAD.setVideoOption(option);
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void load() throws Exception {
        if ("110".equals(mPosId)) {
            Exception e = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(e);
            return;
        }
        // The field is checked both before posting and again on the UI thread, so several load
        // calls made before the task runs still create only one ad.
        if (null == mUnifiedInterstitialAD) {
            UiUtils.runOnUiThread(mActivity, new Implementable("loadFullScreenVideoAd") {
                @Override
                public void implement() {
                    if (null == mUnifiedInterstitialAD) {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        // Both flags are reset before the new request so state from a previous ad
                        // does not carry over.
                        mAdLoaded = false;
                        mNeedShowAd = false;
                        mUnifiedInterstitialAD = loadFullScreenVideoAd(mPosId);
                    }
                }
            });
        }
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    /**
     * 显示全屏视频广告；广告尚未加载完成时，待加载完成后再显示
     */
    @Override
    public void show() {
        // With no ad object (load not yet called, or after close), the request is dropped rather
        // than remembered.
        if (null != mUnifiedInterstitialAD) {
            UiUtils.runOnUiThread(mActivity, new Implementable("showFullScreenAD") {
                @Override
                public void implement() {
                    if (null != mUnifiedInterstitialAD) {
                        if (mAdLoaded) {
                            mUnifiedInterstitialAD.showFullScreenAD(mActivity);
                        } else {
                            // onADReceive sees this flag and calls show again, which then takes
                            // the mAdLoaded branch.
                            mNeedShowAd = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread, unlike load and show. The field and flags are cleared before the
     * SDK calls, so a show task that runs afterwards finds null and does nothing. Each SDK call
     * has its own try, so destroy still runs if close throws.
     */
    @Override
    public void close() {
        UnifiedInterstitialAD fullScreenVideoAD = mUnifiedInterstitialAD;

        mUnifiedInterstitialAD = null;

        mAdLoaded = false;

        mNeedShowAd = false;

        if (null != fullScreenVideoAD) {
            try {
                fullScreenVideoAD.close();
            } catch (Throwable e) {
            }
        }

        if (null != fullScreenVideoAD) {
            try {
                fullScreenVideoAD.destroy();
            } catch (Throwable e) {
            }
        }
        return;
    }

    public class MyUnifiedInterstitialADListener implements UnifiedInterstitialADListener {

        private MyUnifiedInterstitialADListener() {
        }

        @Override
        public void onADReceive() {
            LOG.i(TAG, "on AD receive ...");

            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");

            mAdLoaded = true;

            if (mNeedShowAd) {
                // show posts again to the UI thread, where it now finds mAdLoaded true and shows
                // the ad.
                show();
            }
        }

        @Override
        public void onVideoCached() {
            LOG.i(TAG, "on video cached ...");
        }

        @Override
        public void onNoAD(AdError adError) {
            LOG.e(TAG, "on no AD: " + GSONUtils.toJsonSafe(adError));

            // Both callbacks get the same JSON text. mAdLoaded stays false, so a deferred show
            // never fires for this ad.
            callbackOnError(new Exception("load AD failed: " + GSONUtils.toJsonSafe(adError)));

            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(adError));
        }

        @Override
        public void onADOpened() {
            LOG.i(TAG, "on AD opened ...");

        }

        @Override
        public void onADExposure() {
            LOG.i(TAG, "on AD exposure ...");

            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADClicked() {
            LOG.i(TAG, "on AD clicked ...");

            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADLeftApplication() {
            LOG.i(TAG, "on AD left application ...");

            // 此处已跳出应用程序进入广告落地页
        }

        @Override
        public void onADClosed() {
            LOG.i(TAG, "on AD closed ...");

            // Only reports the close; the SDK object is released only when close() is called.
            callbackOnClosed();
        }

        @Override
        public void onRenderSuccess() {
            // 当广告渲染成功后回调
        }

        @Override
        public void onRenderFail() {
            // 当广告渲染失败后回调

        }
    }
}
