/*
 * Wraps a chain of configured ad source slots behind one NativeExpressAd. load takes each slot
 * from nextSourceSlot in turn, builds the matching source ad and configures it with the stored
 * container, size, slot id and a MyAdEventListener. It keeps the first ad that is built and
 * started without throwing. If that child later reports a load failure or an error, the stub moves
 * to the next slot and, if show was already requested, shows the replacement. Container, size and
 * attribute are copied into a child only when it is built, so they should be set before load.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.adswebview.AdsNativeExpressAd;
import com.obmevel.android.p1.ad.adswebview.ApiAdsInit;
import com.obmevel.android.p1.ad.apiad.ApiAdInit;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.applovin.AppLovinNativeExpressAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjNativeExpressAd;
import com.obmevel.android.p1.ad.facebook.FaceBookInit;
import com.obmevel.android.p1.ad.facebook.FaceBookNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtNativeUnifiedAD2;
import com.obmevel.android.p1.ad.gdt.GdtNativeUnifiedBaseAD2;
import com.obmevel.android.p1.ad.gdt.GdtNativeUnifiedFullAD2;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.ad.gmd.GmaInit;
import com.obmevel.android.p1.ad.gmd.GroNativeExpressAd;
import com.obmevel.android.p1.ad.google.BottomNativeSmallAd;
import com.obmevel.android.p1.ad.google.GalleryGridAd;
import com.obmevel.android.p1.ad.google.GameGridAd;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.google.GoogleNativeExpressAd;
import com.obmevel.android.p1.ad.google.InfoListAd;
import com.obmevel.android.p1.ad.google.InterstitialAd;
import com.obmevel.android.p1.ad.google.PicGridAd;
import com.obmevel.android.p1.ad.google.SearchBannerAd;
import com.obmevel.android.p1.ad.kj.KjInit;
import com.obmevel.android.p1.ad.kj.KjNativeExpressAd;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.pangle.PangleNativeExpressAd;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.ad.yandex.YandexNativeExpressAd;
import com.obmevel.android.p1.common.log.LOG;

/**
 * Acts as the single ad object handed to callers, while the real work is delegated to
 * mNativeExpressAd; slot iteration and callback forwarding use inherited methods.
 */
public class NativeExpressAdStub extends BasicAdStub implements NativeExpressAd {
    private ViewGroup mContainer;
    /**
     * -1 means unset. Both sizes are forwarded to a child only when at least one is positive, so
     * setSlotViewSize(320, 0) passes (320, 0), while the defaults pass nothing.
     */
    private int mSlotWidth = -1;
    private int mSlotHeight = -1;
    /**
     * Records that show was requested. Only the listener's fallback paths read it, to show a
     * replacement loaded after the request; close clears it.
     */
    private boolean mNeedShow = false;
    /**
     * The current child ad. load does nothing while it is non-null, and each fallback overwrites
     * it with the next source's ad.
     */
    private NativeExpressAd mNativeExpressAd;
    /**
     * The slot last taken from nextSourceSlot, which becomes null once the slots run out; used by
     * update and by error logs.
     */
    private MediaSlot.SourceSlot mSourceSlot;
    /**
     * Count passed unchanged to every child's load or loadCache, so it must be set before any
     * child is built.
     */
    private int mCnt = 0;
    /**
     * Optional. When null, every branch uses its default ad class; otherwise its layout type picks
     * the class or is handed to the child.
     */
    protected AdAttribute adAttribute;
    /**
     * Read only by load; loadCache does not check it.
     */
    protected boolean isNewUserProtect; // 新用户保护标识

    public NativeExpressAdStub(Activity activity) {
        super(activity, "NativeExpressAdStub");
    }

    public NativeExpressAdStub(Context context) {
        super(context, "NativeExpressAdStub");
    }

    /**
     * Builds and starts the ad for one slot: the source code picks a branch, which checks support,
     * runs that source's init, configures the child and calls load(mCnt). It returns null for an
     * unknown or unsupported source, or when building or starting throws, and loadSourceAd then
     * tries the next slot. A non-null result only means loading began; later failures arrive
     * through MyAdEventListener.
     */
    private NativeExpressAd loadNextSourceAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    // The activity is preferred as context; mContext is used only when no activity
                    // was given.
                    GdtNativeExpressAd ad = new GdtNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported) ...");
            }
        } else if (SourceEnum.GDT_UNIFIED.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    GdtNativeUnifiedBaseAD2 ad;
                    // Layout type 2 selects the Full variant; any other type, or a null attribute,
                    // selects the plain unified class.
                    if (adAttribute != null && adAttribute.getLayoutType() == 2) {
                        ad = new GdtNativeUnifiedFullAD2(mActivity == null ? mContext : mActivity);
                    } else {
                        ad = new GdtNativeUnifiedAD2(mActivity == null ? mContext : mActivity);
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported) ...");
            }
        } else if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjNativeExpressAd ad = new CsjNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        } else if (SourceEnum.KJ.codeEquals(sourceSlot.source)) {
            // This source is tried only when an activity exists; with just a Context the branch
            // logs and returns null, so the slot is skipped.
            if (KjInit.support() && mActivity != null) {
                ensureKjAdInited();
                try {
                    KjNativeExpressAd ad = new KjNativeExpressAd(mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load KJ ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load KJ ad failed(unsupported) ...");
            }
        }  else if (SourceEnum.GMA.codeEquals(sourceSlot.source)) {
            if (GmaInit.support()) {
                ensureGmaAdInited();
                try {
                    GroNativeExpressAd ad = new GroNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }

                    // Unlike the other branches, this child receives the whole attribute object,
                    // which may be null.
                    ad.setGmaAdAttribute(adAttribute);
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load GmaA ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load GmaA ad failed(unsupported) ...");
            }
        } else if (SourceEnum.GOOGLE.codeEquals(sourceSlot.source)) {
            if (GoogleInit.support()) {
                ensureGoogleAdInited();
                try {
                    NativeExpressAd ad;
                    // Layout types 1 through 7 each map to a dedicated class. Any other value, or
                    // a null attribute, falls back to the general native express class; for
                    // example, layout type 6 builds SearchBannerAd.
                    if (adAttribute != null) {
                        if(adAttribute.getLayoutType()==7){
                            ad = new BottomNativeSmallAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==6){
                            ad = new SearchBannerAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==1){
                            ad = new GameGridAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==2){
                            ad = new InfoListAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==3){
                            ad = new PicGridAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==4){
                            ad = new GalleryGridAd(mActivity == null ? mContext : mActivity);
                        }else if(adAttribute.getLayoutType()==5){
                            ad = new InterstitialAd(mActivity == null ? mContext : mActivity);
                        } else {
                            ad = new GoogleNativeExpressAd(mActivity == null ? mContext : mActivity);
                        }
                    } else {
                        ad = new GoogleNativeExpressAd(mActivity == null ? mContext : mActivity);
                    }

                    // Only this branch passes mAdType to its child.
                    ad.setAdType(mAdType);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load GOOGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load GOOGLE ad failed(unsupported) ...");
            }
        } else if (SourceEnum.FACEBOOK.codeEquals(sourceSlot.source)) {
            if (FaceBookInit.support()) {
                ensureFacebookAdInited();
                try {
                    FaceBookNativeExpressAd ad = new FaceBookNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load FACEBOOK ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load FACEBOOK ad failed(unsupported) ...");
            }
        } else if (SourceEnum.PANGLE.codeEquals(sourceSlot.source)) {
            if (PangleInit.support()) {
                ensurePangleAdInited();
                try {
                    PangleNativeExpressAd ad = new PangleNativeExpressAd(mActivity == null ? mContext : mActivity);
                    // These sources receive just the layout type number, not the attribute object,
                    // and only when an attribute is present.
                    if (adAttribute!=null){
                        ad.setLayoutType(adAttribute.getLayoutType());
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load Pangle ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load Pangle ad failed(unsupported) ...");
            }
        }else if (SourceEnum.APP_LOVIN.codeEquals(sourceSlot.source)) {
            if (AppLovinInit.support()) {
                ensureaAppLovinAdInited();
                try {
                    AppLovinNativeExpressAd ad = new AppLovinNativeExpressAd(mActivity == null ? mContext : mActivity);
                    if (adAttribute!=null){
                        ad.setLayoutType(adAttribute.getLayoutType());
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load Pangle ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load Pangle ad failed(unsupported) ...");
            }
        } else if (SourceEnum.YANDEX.codeEquals(sourceSlot.source)) {
            if (YandexInit.support()) {
                ensureYandexInited();
                try {
                    YandexNativeExpressAd ad = new YandexNativeExpressAd(mActivity == null ? mContext : mActivity);
                    if (adAttribute!=null){
                        ad.setLayoutType(adAttribute.getLayoutType());
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load Pangle ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load Pangle ad failed(unsupported) ...");
            }
        } else if (SourceEnum.API_AD.codeEquals(sourceSlot.source)) {
            // No init call runs for this source, only its support check.
            if (ApiAdInit.support()) {
                try {
                    ApiNativeExpressAd ad = new ApiNativeExpressAd(mActivity == null ? mContext : mActivity);
                    if (adAttribute!=null){
                        ad.setLayoutType(adAttribute.getLayoutType());
                    }
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load Pangle ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load Pangle ad failed(unsupported) ...");
            }
        }else if (SourceEnum.ADS_WEB.codeEquals(sourceSlot.source) && !TextUtils.isEmpty(sourceSlot.getRandomHtmlUrl())) {
            if (ApiAdsInit.support()) {
                try {
                    AdsNativeExpressAd ad = new AdsNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setContainerView(mContainer);
                    ad.setOnAdEventListener(new MyAdEventListener());
                    ad.setSlotId(sourceSlot.posid);
                    ad.setUrl(sourceSlot.getRandomHtmlUrl());
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.load(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load API_ADX ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load API_ADX ad failed(unsupported) ...");
            }
        }
        else {
            LOG.e(TAG, "load ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(sourceSlot));
        }
        return null;
    }

    /**
     * Cache preload path: only CSJ slots produce an ad, and every other source returns null. The
     * cached child gets no container view or event listener.
     */
    private NativeExpressAd loadNextSourceCacheAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjNativeExpressAd ad = new CsjNativeExpressAd(mActivity == null ? mContext : mActivity);
                    ad.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        ad.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    ad.loadCache(mCnt);
                    return ad;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported) ...");
            }
        }
        return null;
    }

    /**
     * Pulls slots until one yields a started child, skipping slots whose build returns null. When
     * nextSourceSlot returns null it throws, with mSourceSlot left null.
     */
    private void loadSourceAd() throws Exception {
        while (true) {
            MediaSlot.SourceSlot sourceSlot = nextSourceSlot();
            mSourceSlot = sourceSlot;
            if (sourceSlot == null) {
                throw new Exception("no suitable source slot");
            }

            mNativeExpressAd = loadNextSourceAd(sourceSlot);
            if (mNativeExpressAd != null) {
                break;
            }
        }

        // Reached only once a child exists, and receives the source of the slot that produced it.
        update(mSourceSlot.source);
    }


    @Override
    public void close() {
        // Clearing the flag first keeps a fallback that fires after closing from showing a new ad.
        mNeedShow = false;
        if (mNativeExpressAd != null) {
            mNativeExpressAd.close();
            // The closed callback is raised here only when a child exists; with no child, close
            // has no other effect.
            callbackOnClosed();
        }
    }

    @Override
    public synchronized void load(int cnt) throws Exception {
        // With new-user protection on, the listener gets an error and load returns normally
        // instead of throwing.
        if (isNewUserProtect) {
            if (mOnAdEventListener != null) {
                mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }
            return;
        }
        // Loading happens once per stub: after a child exists, further calls do nothing, even with
        // a different cnt.
        if (mNativeExpressAd == null) {
            initSourceSlots();
            // Set before the chain starts because every branch passes mCnt to its child's load.
            mCnt = cnt;
            loadSourceAd();
        }
    }


    @Override
    public void loadCache(int cnt) throws Exception {
        initSourceSlots();
        mCnt = cnt;
        do {
            MediaSlot.SourceSlot sourceSlot = nextSourceSlot();
            mSourceSlot = sourceSlot;
            if (sourceSlot == null) {
                throw new Exception("no suitable source slot");
            }
            // A GDT slot ends the search without building anything, leaving mNativeExpressAd as it
            // was.
            if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
                break;
            }
            // Non-CSJ slots return null here and are skipped. The loop ends at the first CSJ ad
            // created, or throws if the slots run out first.
            mNativeExpressAd = loadNextSourceCacheAd(mSourceSlot);
        } while (mNativeExpressAd == null);

    }

    /**
     * Must be set before load, because branches read it only while building a child.
     */
    public void setAdAttribute(AdAttribute adAttribute) {
        this.adAttribute = adAttribute;
    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        // Copied into each child when it is built, so a change after load affects only children
        // built by later fallbacks.
        mContainer = containerView;
    }


    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        this.isNewUserProtect = isNewUserProtect;
    }


    @Override
    public void setSlotViewSize(int width, int height) {
        // Stored for the next child built. Values are not checked here; see the field comment for
        // when they are forwarded.
        mSlotWidth = width;
        mSlotHeight = height;
    }

    @Override
    public void show() {
        // The flag is set even when no child exists yet, but only a later fallback reads it; the
        // first load does not show automatically.
        mNeedShow = true;
        if (mNativeExpressAd != null) {
            mNativeExpressAd.show();
        }
    }

    /**
     * A new instance is attached to each child built by loadNextSourceAd. It forwards events to
     * the stub's callbacks and turns load failures and errors into a switch to the next slot.
     */
    public class MyAdEventListener implements OnAdEventListener {

        private MyAdEventListener() {}

        @Override
        public void onClosed() {
            callbackOnClosed();
        }

        @Override
        public void onAdClicked(String sdkVer, String slot) {
            callbackOnAdClicked(sdkVer, slot);
        }

        @Override
        public void onAdNoShow(String sdkVer, String slot, String reason) {
            callbackOnAdNoShow(sdkVer, slot, reason);
        }

        @Override
        public void onAdShowed(String sdkVer, String slot) {
            callbackOnAdShowed(sdkVer, slot);
        }

        @Override
        public void onAdVideoCached(String sdkVer, String slot) {
            callbackOnAdVideoCached(sdkVer, slot);
        }

        @Override
        public void onLoadSuccess(String sdkVer, String adType, String slot) {
            callbackOnLoadSuccess(sdkVer, adType, slot);
        }

        @Override
        public void onLoadFail(String sdkVer, String adType, String slot) {
            // Fallback: loadSourceAd replaces mNativeExpressAd with the next source's ad, and if
            // show was requested earlier the replacement is shown at once. The caller still
            // receives this load failure afterwards, whether or not a replacement was found.
            if (hasNextSourceSlot()) {
                try {
                    loadSourceAd();
                    if (mNeedShow) {
                        if (mNativeExpressAd != null) {
                            mNativeExpressAd.show();
                        }
                    }
                } catch (Exception e) {
                    // Running out of slots during fallback is reported through the error callback
                    // rather than thrown into the child that failed.
                    callbackOnError(e);
                }
            }
            callbackOnLoadFail(sdkVer, adType, slot);
        }

        @Override
        public void onError(Exception e) {
            // Same fallback as onLoadFail. The original exception is forwarded afterwards, so a
            // fallback that also fails produces two error callbacks.
            LOG.e(TAG, "load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);
            if (hasNextSourceSlot()) {
                try {
                    loadSourceAd();
                    if (mNeedShow) {
                        if (mNativeExpressAd != null) {
                            mNativeExpressAd.show();
                        }
                    }
                } catch (Exception ex) {
                    callbackOnError(ex);
                }
            }
            callbackOnError(e);
        }

        @Override
        public void toLoad(String sourceType, String posId) {
            callbackToLoad(sourceType, posId);
        }

        @Override
        public void setSDKVersion(String sourceType, String sourceVersion) {
            callbackSetSdkVersion(sourceType, sourceVersion);
        }
    }
}
