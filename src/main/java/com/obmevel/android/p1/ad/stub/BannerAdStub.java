/*
 * Wraps a chain of per-source banner ads behind one BannerAd. load builds the ordered, checked
 * source-slot list inherited from BasicAdStub, then loadSourceAd takes slots one at a time and
 * loadNextSourceAd builds and starts the matching source ad until one is created. Each created ad
 * reports back through its own MyAdEventListener, which forwards events to this stub's callbacks
 * and, on onError, moves on to the next remaining slot. The container, slot size and layout type
 * must be set before load, because they are copied into a source ad only when it is built. Once an
 * ad exists, further load calls return at once, and close and refresh act on that ad.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.apiad.ApiAdInit;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
import com.obmevel.android.p1.ad.applovin.AppLovinBannerAd;
import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjBannerAd;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.facebook.FaceBookBannerAd;
import com.obmevel.android.p1.ad.facebook.FaceBookInit;
import com.obmevel.android.p1.ad.gdt.GdtBannerAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.google.GoogleBannerAd;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleBannerAd;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.yandex.YandexBannerAd;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.common.log.LOG;

public class BannerAdStub extends BasicAdStub implements BannerAd {
    /**
     * Passed only to the APP_LOVIN source ad; the API_AD branch uses layout type 7 regardless.
     */
    private int layoutType;
    /**
     * When true, load reports an error to the listener and loads nothing.
     */
    protected boolean isNewUserProtect;
    /**
     * -1 means unset. The size is forwarded only when width or height is positive, and only to the
     * GDT, CSJ and API_AD source ads.
     */
    private int mSlotWidth = -1, mSlotHeight = -1;
    /**
     * Number of ads requested, passed unchanged to each source ad's load; load replaces it with
     * its argument.
     */
    private int mCnt = 1;
    /**
     * Source ad currently in use. A non-null value makes later load calls return without loading.
     */
    private BannerAd mBannerAd;
    private ViewGroup mContainer;
    /**
     * Slot tried most recently, kept so that onError can log which slot failed.
     */
    private MediaSlot.SourceSlot mSourceSlot;

    public BannerAdStub(Activity activity) {
        super(activity, "BannerAdStub");
    }

    /**
     * Picks the branch whose SourceEnum code matches slot.source, then builds, configures and
     * starts that source's ad. Returns the started ad, or null when the source is unknown, reports
     * itself unsupported, or throws during setup; a null return makes loadSourceAd try the next
     * slot. The ensure...Inited calls sit outside the try blocks, so exceptions from them
     * propagate to the caller. A failure reported later by the ad itself arrives through
     * MyAdEventListener.onError instead.
     */
    private BannerAd loadNextSourceAd(MediaSlot.SourceSlot slot) throws Exception {
        if (SourceEnum.GDT.codeEquals(slot.source)) {
            if (GdtInit.support()) {
                // The SDK is initialised before the ad object is built; this call does nothing
                // once GdtInit reports it is inited.
                ensureGdtAdInited();
                try {
                    GdtBannerAd ad = new GdtBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    // A fresh listener for each ad routes that ad's events back through this stub.
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    // A single positive dimension is enough; the other may still be -1 and is
                    // passed as it is.
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    // Returns right after load is started; the outcome is reported through the
                    // listener.
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported) ...");
            }
        } else if (SourceEnum.CSJ.codeEquals(slot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjBannerAd ad = new CsjBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        } else if (SourceEnum.GOOGLE.codeEquals(slot.source)) {
            if (GoogleInit.support()) {
                ensureGoogleAdInited();
                try {
                    GoogleBannerAd ad = new GoogleBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    // This source also receives mAdType from the base class but never gets the
                    // slot size.
                    ad.setAdType(mAdType);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        } else if (SourceEnum.FACEBOOK.codeEquals(slot.source)) {
            if (FaceBookInit.support()) {
                ensureFacebookAdInited();
                try {
                    FaceBookBannerAd ad = new FaceBookBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load facebook ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load facebook ad failed(unsupported) ...");
            }
        } else if (SourceEnum.PANGLE.codeEquals(slot.source)) {
            if (PangleInit.support()) {
                ensurePangleAdInited();
                try {
                    PangleBannerAd ad = new PangleBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load facebook ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load facebook ad failed(unsupported) ...");
            }
        } else if (SourceEnum.APP_LOVIN.codeEquals(slot.source)) {
            if (AppLovinInit.support()) {
                ensureaAppLovinAdInited();
                try {
                    AppLovinBannerAd ad = new AppLovinBannerAd(mActivity);
                    // Only this source receives the value given to setLayoutType.
                    ad.setLayoutType(layoutType);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load AMAZON ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load AMAZON ad failed(unsupported) ...");
            }
        } else if (SourceEnum.API_AD.codeEquals(slot.source)) {
            // No ensure...Inited step runs for this source; only ApiAdInit.support is checked.
            if (ApiAdInit.support()) {
                try {
                    // Falls back to the plain Context when the stub has no Activity.
                    ApiNativeExpressAd ad = new ApiNativeExpressAd(null == mActivity ? mContext : mActivity);
                    // Uses layout type 7 whatever setLayoutType was given.
                    ad.setLayoutType(7);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load Pangle ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load Pangle ad failed(unsupported) ...");
            }
        } else if (SourceEnum.YANDEX.codeEquals(slot.source)) {
            if (YandexInit.support()) {
                ensureYandexInited();
                try {
                    YandexBannerAd ad = new YandexBannerAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(slot.posid);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load AMAZON ad failed: slot=" + GSONUtils.toJsonSafe(slot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load AMAZON ad failed(unsupported) ...");
            }
        } else {
            // An unknown source code falls through to null, so loadSourceAd skips this slot.
            LOG.e(TAG, "load ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(slot));
        }
        return null;
    }

    // Tries the remaining source slots in order until one of them yields an ad.
    private void loadSourceAd() throws Exception {
        // Each pass removes one slot from the queue. For example, with slots [A, B] where A's
        // source is unsupported, A is consumed and dropped and B is tried. If B also yields null,
        // the next pass finds the queue empty and throws.
        do {
            mSourceSlot = nextSourceSlot();
            if (null == mSourceSlot) {
                throw new Exception("no suitable source slot");
            }
        } while (null == (mBannerAd = loadNextSourceAd(mSourceSlot)));
        // update receives the source of the slot that produced the ad.
        update(mSourceSlot.source);
    }

    @Override
    public void close() {
        if (null != mBannerAd) {
            mBannerAd.close();
        }
        // The closed callback fires even when no ad was ever created.
        callbackOnClosed();
    }

    @Override
    public synchronized void load(int cnt) throws Exception {
        // Checked first, so a protected stub never touches the source slots; the error goes to the
        // listener instead of being thrown.
        if (isNewUserProtect) {
            if (mOnAdEventListener != null) {
                mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }
            return;
        }
        // Only a call made while no ad exists builds the slot list. Once mBannerAd is set, the
        // call returns without loading.
        if (null == mBannerAd) {
            initSourceSlots();
        } else {
            return;
        }
        // Must be stored before loadSourceAd, which reads mCnt when it builds each source ad.
        mCnt = cnt;
        // Throws when every remaining slot has been tried and none produced an ad.
        loadSourceAd();
    }

    @Override
    public void refresh() {
        // Does nothing before an ad has been created.
        if (null != mBannerAd) {
            mBannerAd.refresh();
        }
    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        // Read only when a source ad is built, so it must be set before load.
        mContainer = containerView;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void setNewUserProtect(boolean protect) {
        this.isNewUserProtect = protect;
    }


    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    /**
     * Forwards every event of one source ad to this stub's callbacks; onError also drives the
     * fallback to the next slot.
     */
    public class MyAdEventListener implements OnAdEventListener {

        private MyAdEventListener() {
        }

        @Override
        public void onAdClicked(String source, String posid) {
            callbackOnAdClicked(source, posid);
        }

        @Override
        public void onAdNoShow(String source, String posid, String info) {
            callbackOnAdNoShow(source, posid, info);
        }

        @Override
        public void onAdShowed(String source, String posid) {
            callbackOnAdShowed(source, posid);
        }

        @Override
        public void onAdVideoCached(String source, String posid) {
            callbackOnAdVideoCached(source, posid);
        }

        @Override
        public void onClosed() {
            callbackOnClosed();
        }

        @Override
        public void onError(Exception e) {
            // mSourceSlot is the slot tried most recently, which is the failing one while only one
            // ad is loading.
            LOG.e(TAG, "load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);
            // Forwarded even when a fallback follows, so the outer listener may see several errors
            // for one load.
            callbackOnError(e);
            // Falls back only while slots remain; the error from the last slot is the final one
            // reported.
            if (hasNextSourceSlot()) {
                try {
                    loadSourceAd();
                } catch (Exception e2) {
                    // A failed fallback, including running out of slots, is reported as a further
                    // error.
                    callbackOnError(e2);
                }
            }
        }

        @Override
        public void onLoadFail(String source, String posid, String info) {
            callbackOnLoadFail(source, posid, info);
        }

        @Override
        public void onLoadSuccess(String source, String posid, String info) {
            callbackOnLoadSuccess(source, posid, info);
        }

        @Override
        public void setSDKVersion(String source, String version) {
            callbackSetSdkVersion(source, version);
        }

        @Override
        public void toLoad(String source, String posid) {
            callbackToLoad(source, posid);
        }
    }
}
