/*
 * Loads a splash ad by walking an ordered list of source slots and trying one ad network per slot
 * until one starts loading, falling back to the next slot when a network reports an error. load()
 * clears the shared SplashEventManager listeners, builds the slot list through the base class, and
 * calls loadSourceAd. loadSourceAd loops over nextSourceSlot and loadNextSourceAd until a non-null
 * ad is produced or the slots run out. Each network ad receives the container, the skip view and a
 * fresh MyAdEventListener. That listener forwards events to the base class callbacks and, on
 * error, resumes the same loop with the following slot. setContainerView and setSkipView must be
 * called before load, because their values are read as each network ad is built.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.apiad.ApiAdInit;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
import com.obmevel.android.p1.ad.apiad.ApiSplashAd;
import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.applovin.AppLovinSplashAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjSplashAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtNativeUnifiedFullAD2;
import com.obmevel.android.p1.ad.gdt.GdtSplashAd;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.google.GoogleSplashAd;
import com.obmevel.android.p1.ad.ks.KsInit;
import com.obmevel.android.p1.ad.ks.KsSplashAd;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.pangle.PangleSplashAd;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.ad.yandex.YandexSplashAd;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.KeyguardUtil;

public class SplashAdStub extends BasicAdStub implements SplashAd {
    /**
     * The ad currently loading or loaded; while it is non-null, further load() calls do nothing.
     */
    private SplashAd mSplashAd;
    private ViewGroup mContainer;
    private TextView mSkipView;
    /**
     * Slot being tried right now; MyAdEventListener.onError reads it for its log message.
     */
    private MediaSlot.SourceSlot mSourceSlot;
    /**
     * Size handed to the unified GDT and API ads, and only when either value is positive; zero
     * leaves their own default size.
     */
    private int mSlotWidth, mSlotHeight;
    /**
     * When true, load() reports an error instead of loading any ad.
     */
    protected boolean isNewUserProtect;

    public SplashAdStub(Activity activity) {
        super(activity, "SplashAdStub");
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
        this.isNewUserProtect = newUserProtect;
    }

    @Override
    public synchronized void load() throws Exception {
        // With no listener set, a protected new user gets neither an ad nor an error callback.
        if (this.isNewUserProtect) {
            if (this.mOnAdEventListener != null) {
                this.mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }
        } else {
            // Drops every splash click/close listener left over from earlier splash ads before a
            // new load begins.
            SplashEventManager.getInstance().clearSplashEvent();
            // Once an ad has been produced, repeated calls neither reload it nor rebuild the slot
            // list.
            if (this.mSplashAd == null) {
                initSourceSlots();
                loadSourceAd();
            }
        }
    }

    /**
     * Keeps advancing through slots until loadNextSourceAd returns an ad. A null return
     * (unsupported network, unknown source, exception during setup, or a locked secure device)
     * just moves on to the next slot. It throws when nextSourceSlot yields null: with three slots
     * that all return null, the exception is raised on the fourth pass.
     */
    private void loadSourceAd() throws Exception {
        do {
            mSourceSlot = nextSourceSlot();
            if (mSourceSlot != null) {
                mSplashAd = loadNextSourceAd(mSourceSlot);
            } else {
                throw new Exception("no suitable source slot");
            }
        } while (mSplashAd == null);
    }


    /**
     * A new instance is attached to each network ad. Every event is passed straight to the base
     * class callbacks, except onError, which first tries to fall back to another slot.
     */
    public class MyAdEventListener implements OnAdEventListener {
        private MyAdEventListener() {
        }

        @Override
        public void toLoad(String source, String slotId) {
            callbackToLoad(source, slotId);
        }

        @Override
        public void setSDKVersion(String source, String sdk) {
            callbackSetSdkVersion(source, sdk);
        }

        @Override
        public void onError(Exception e) {
            LOG.e(TAG, "load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);
            //如果有下一个广告则加载下一个去
            if (hasNextSourceSlot()) {
                // loadSourceAd throws once the slots are exhausted; in that case the original
                // network error is reported rather than the "no suitable source slot" one, and a
                // close callback follows.
                try {
                    loadSourceAd();
                } catch (Exception ex) {
                    callbackOnError(e);
                    callbackOnClosed();
                }
            } else {
                // The last slot failed, so the error is reported and closed exactly as in the
                // exhausted branch above.
                callbackOnError(e);
                callbackOnClosed();
            }
        }

        @Override
        public void onClosed() {
            callbackOnClosed();
        }

        @Override
        public void onAdShowed(String source, String slotId) {
            callbackOnAdShowed(source, slotId);
        }

        @Override
        public void onAdClicked(String source, String slotId) {
            callbackOnAdClicked(source, slotId);
        }

        @Override
        public void onAdVideoCached(String source, String slotId) {
            callbackOnAdVideoCached(source, slotId);
        }

        @Override
        public void onAdNoShow(String source, String slotId, String info) {
            callbackOnAdNoShow(source, slotId, info);
        }

        @Override
        public void onLoadFail(String source, String slotId, String info) {
            callbackOnLoadFail(source, slotId, info);
        }

        @Override
        public void onLoadSuccess(String source, String slotId, String info) {
            callbackOnLoadSuccess(source, slotId, info);
        }
    }

    /**
     * Builds, configures and starts the ad for one slot by matching the slot's source code to a
     * network. It returns the started ad, or null when the network is unsupported, the source is
     * unknown, setup throws, or a secure keyguard is locked. loadSourceAd treats null as "try the
     * next slot".
     */
    private SplashAd loadNextSourceAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        // No ad is requested while a secure lock screen is showing; a locked but insecure device
        // still proceeds. Every later slot gets the same check, so the loop keeps skipping slots
        // while the lock persists.
        if (KeyguardUtil.isKeyguardLocked(mContext) && KeyguardUtil.isDeviceSecured(mContext)) {
            return null;
        }

        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                // The network SDK is initialised before its ad object is created and loaded.
                ensureGdtAdInited();
                try {
                    GdtSplashAd splashAd = new GdtSplashAd(mActivity);
                    splashAd.setContainerView(mContainer);
                    splashAd.setSkipView(mSkipView);
                    // The listener is attached before load() so that events reported by the load
                    // have a receiver.
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    splashAd.load();
                    return splashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported) ...");
            }

        } else if (SourceEnum.GDT_UNIFIED.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    // Falls back to the stored context when no activity is held.
                    GdtNativeUnifiedFullAD2 splashAd = new GdtNativeUnifiedFullAD2(mActivity != null ? mActivity : mContext);
                    splashAd.setContainerView(mContainer);
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    // Size is set only if at least one dimension is positive: 0x0 keeps the ad's
                    // own sizing, while 0x400 still passes both values.
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        splashAd.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    splashAd.load(1);
                    // A non-null value here ends the slot loop; the unified ad's events arrive
                    // through the listener set above.
                    return new GdtSplashAd(mActivity);
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported) ...");
            }

        } else if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjSplashAd splashAd = new CsjSplashAd(mActivity);
                    splashAd.setContainerView(mContainer);
                    splashAd.setSkipView(mSkipView);
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    splashAd.load();
                    return splashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        } else if (SourceEnum.KS.codeEquals(sourceSlot.source)) {
            if (KsInit.support()) {
                ensureKsAdInited();
                try {
                    KsSplashAd ksSplashAd = new KsSplashAd(mActivity);
                    ksSplashAd.setContainerView(mContainer);
                    ksSplashAd.setSkipView(mSkipView);
                    ksSplashAd.setOnAdEventListener(new MyAdEventListener());
                    ksSplashAd.setSlotId(sourceSlot.posid);
                    ksSplashAd.load();
                    return ksSplashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        } else if (SourceEnum.GOOGLE.codeEquals(sourceSlot.source)) {
            if (GoogleInit.support()) {
                ensureGoogleAdInited();
                try {
                    GoogleSplashAd ksSplashAd = new GoogleSplashAd(mActivity);
                    ksSplashAd.setContainerView(mContainer);
                    // extra is optional. Its reqTime becomes the request timeout only when
                    // present; otherwise the network ad keeps its own timeout.
                    if (sourceSlot.extra != null) {
                        ksSplashAd.setAdTimeOut(sourceSlot.extra.reqTime);
                    }
                    ksSplashAd.setSkipView(mSkipView);
                    // Google, Pangle, Yandex and AppLovin ads receive the base class ad type; the
                    // other networks here do not.
                    ksSplashAd.setAdType(mAdType);
                    ksSplashAd.setOnAdEventListener(new MyAdEventListener());
                    ksSplashAd.setSlotId(sourceSlot.posid);
                    ksSplashAd.load();
                    return ksSplashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load google ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load google ad failed(unsupported) ...");
            }
        } else if (SourceEnum.PANGLE.codeEquals(sourceSlot.source)) {
            if (PangleInit.support()) {
                ensurePangleAdInited();
                try {
                    PangleSplashAd splashAd = new PangleSplashAd(mActivity);
                    splashAd.setContainerView(mContainer);
                    splashAd.setSkipView(mSkipView);
                    splashAd.setAdType(mAdType);
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    splashAd.load();
                    return splashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load PANGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load PANGLE ad failed(unsupported) ...");
            }
        } else if (SourceEnum.YANDEX.codeEquals(sourceSlot.source)) {
            if (YandexInit.support()) {
                ensureYandexInited();
                try {
                    YandexSplashAd splashAd = new YandexSplashAd(mActivity);
                    splashAd.setContainerView(mContainer);
                    splashAd.setSkipView(mSkipView);
                    if (sourceSlot.extra != null) {
                        splashAd.setAdTimeOut(sourceSlot.extra.reqTime);
                    }
                    splashAd.setAdType(mAdType);
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    splashAd.load();
                    return splashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load YANDEX ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load YANDEX ad failed(unsupported) ...");
            }
        } else if (SourceEnum.APP_LOVIN.codeEquals(sourceSlot.source)) {
            if (AppLovinInit.support()) {
                ensureaAppLovinAdInited();
                try {
                    AppLovinSplashAd splashAd = new AppLovinSplashAd(mActivity);
                    splashAd.setContainerView(mContainer);
                    splashAd.setSkipView(mSkipView);
                    splashAd.setAdType(mAdType);
                    if (sourceSlot.extra != null) {
                        splashAd.setAdTimeOut(sourceSlot.extra.reqTime);
                    }
                    splashAd.setOnAdEventListener(new MyAdEventListener());
                    splashAd.setSlotId(sourceSlot.posid);
                    splashAd.load();
                    return splashAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load APP_LOVIN ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load APP_LOVIN ad failed(unsupported) ...");
            }
        } else if (SourceEnum.API_AD.codeEquals(sourceSlot.source)) {
            if (ApiAdInit.support()) {

                try {
                    // Same context fallback as in the unified GDT branch.
                    ApiNativeExpressAd ad = new ApiNativeExpressAd(mActivity != null ? mActivity : mContext);
                    ad.setLayoutType(19);
                    if (sourceSlot.extra != null) {
                        ad.setAdTimeOut(sourceSlot.extra.reqTime);
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(1);
                    // As in the unified GDT branch, the returned object only ends the slot loop;
                    // events come from the listener on the native ad.
                    return new ApiSplashAd(mActivity);
                } catch (Throwable e) {
                    LOG.e(TAG, "load API_AD ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot)
                            + ", e=" + e, e);
                }
            } else {
                LOG.e(TAG, "load API_AD ad failed(unsupported) ...");
            }
        } else {
            // An unrecognised source is logged and yields null, so the loop moves on to the next
            // slot.
            LOG.e(TAG, "load  ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(sourceSlot));
        }
        // Reached after an unsupported network or a caught setup failure; null makes loadSourceAd
        // try the next slot.
        return null;
    }

    @Override
    public void setContainerView(ViewGroup container) {
        // Passed to every network ad as the view it renders into.
        this.mContainer = container;
    }

    @Override
    public void setSkipView(TextView skipView) {
        // Given to the GDT, CSJ, KS, Google, Pangle, Yandex and AppLovin ads; the unified GDT and
        // API ads never receive it.
        this.mSkipView = skipView;
    }
}
