/*
 * Wraps an SDK unified interstitial ad behind the InterstitialAd interface and forwards the SDK's
 * lifecycle events to the BasicAd callbacks. load() creates the SDK ad object once, on the UI
 * thread, and starts loading it. The listener records a received ad in mAdLoaded. show() either
 * pops the ad up at once or, if it has not arrived yet, sets mNeedShowAd so that onADReceive calls
 * show() again. close() drops the reference and then closes and destroys the SDK object.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;

import com.obmevel.android.api.InterstitialAd;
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

public class GdtInterstitialAd extends BasicAd implements InterstitialAd
{
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    /**
     * Set only by onADReceive, and not reset by close().
     */
    private boolean mAdLoaded = false;
    /**
     * Set when show() runs before the ad has arrived, and read in onADReceive to finish that
     * deferred request.
     */
    private boolean mNeedShowAd = false;

    public GdtInterstitialAd(Activity activity)
    {
        super(activity, "GdtInterstitialAd");
    }

    /**
     * Inner class, so every callback reads and writes the outer ad's fields and reports through
     * its callbacks.
     */
    public class MyUnifiedInterstitialADListener implements UnifiedInterstitialADListener
    {
        private MyUnifiedInterstitialADListener()
        {
        }

        @Override
        public void onADReceive()
        {
            LOG.i(TAG, "on AD receive ...");
            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");
            // mAdLoaded must be true before show() runs below; otherwise show() would only set
            // mNeedShowAd again and the ad would never appear.
            mAdLoaded = true;

            if (mNeedShowAd) {
                show();
            }
        }

        @Override
        public void onVideoCached()
        {
            LOG.i(TAG, "on video cached ...");
        }

        @Override
        public void onNoAD(AdError error)
        {
            LOG.e(TAG, "on no AD: " + GSONUtils.toJsonSafe(error));
            // Reports both an error and a load failure, and mAdLoaded stays false, so a pending
            // show request stays pending.
            callbackOnError(new Exception("load AD failed: " + GSONUtils.toJsonSafe(error)));
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(error));
        }

        @Override
        public void onADOpened()
        {
            LOG.i(TAG, "on AD opened ...");
        }

        @Override
        public void onADExposure()
        {
            LOG.i(TAG, "on AD exposure ...");
            // The ad counts as shown on exposure, not on onADOpened.
            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADClicked()
        {
            LOG.i(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADLeftApplication()
        {
            LOG.i(TAG, "on AD left application ...");
        }

        @Override
        public void onADClosed()
        {
            LOG.i(TAG, "on AD closed ...");
            callbackOnClosed();
        }

        @Override
        public void onRenderSuccess()
        {
            // ignore
        }

        @Override
        public void onRenderFail()
        {
            // ignore
        }
    }

    /**
     * Reports the load attempt, then builds the SDK object with a fresh listener. The video option
     * is applied before loadAD() so that it covers the loaded ad. The method returns before
     * loading finishes, and results arrive through the listener.
     */
    private UnifiedInterstitialAD loadInterstitialAd(String interstitialPosId)
    {
        LOG.i(TAG, "load interstitial AD: interstitialPosId=" + interstitialPosId);
        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(mActivity, interstitialPosId,
                                                                                new MyUnifiedInterstitialADListener());
        setVideoOption(unifiedInterstitialAD);
        unifiedInterstitialAD.loadAD();
        return unifiedInterstitialAD;
    }

    private void setVideoOption(UnifiedInterstitialAD unifiedInterstitialAD)
    {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Turns off muted autoplay for video content.
        unifiedInterstitialAD.setVideoOption(builder.setAutoPlayMuted(false).build());
    }

    @Override
    public void setNewUserProtect(boolean isNewUser)
    {
    }

    @Override
    public void setSlotViewSize(int width, int height)
    {
    }

    @Override
    public void close()
    {
        // The field is cleared first, so a later load() builds a new object. Close and destroy sit
        // in separate try blocks, so a throw from close() does not skip destroy().
        UnifiedInterstitialAD unifiedInterstitialAD = mUnifiedInterstitialAD;
        mUnifiedInterstitialAD = null;

        if (unifiedInterstitialAD != null) {
            try {
                unifiedInterstitialAD.close();
            } catch (Throwable throwable) {
                // ignore
            }
        }
        if (unifiedInterstitialAD != null) {
            try {
                unifiedInterstitialAD.destroy();
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    @Override
    public synchronized void load() throws Exception
    {
        // Position id "110" is rejected with an error and never reaches the SDK.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }

        // Checked again inside the UI-thread task, because two load() calls can both pass this
        // check before the posted task assigns the field.
        if (mUnifiedInterstitialAD == null) {
            UiUtils.runOnUiThread(mActivity, new Implementable("loadInterstitialAd")
            {
                @Override
                public void implement()
                {
                    if (mUnifiedInterstitialAD == null) {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        mUnifiedInterstitialAD = loadInterstitialAd(mPosId);
                    }
                }
            });
        }
    }

    @Override
    public void show()
    {
        // Does nothing unless load() has created the SDK object and close() has not cleared it
        // since.
        if (mUnifiedInterstitialAD != null) {
            UiUtils.runOnUiThread(mActivity, new Implementable("showAsPopupWindow")
            {
                @Override
                public void implement()
                {
                    if (mUnifiedInterstitialAD != null) {
                        if (mAdLoaded) {
                            mUnifiedInterstitialAD.showAsPopupWindow(mActivity);
                        } else {
                            // shown later, once the AD is received
                            mNeedShowAd = true;
                        }
                    }
                }
            });
        }
    }
};
