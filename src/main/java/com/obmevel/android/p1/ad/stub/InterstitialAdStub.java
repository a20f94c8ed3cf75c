/*
 * Wraps a waterfall of interstitial ad sources (GDT, CSJ, GOOGLE, PANGLE, APP_LOVIN, YANDEX,
 * API_AD) behind one InterstitialAd. load() clears splash events, then walks the inherited slot
 * list until one source builds an adapter without throwing. While the device is locked behind
 * secure credentials, no slot builds an adapter. Each adapter reports through a MyAdEventListener.
 * Both load failures and errors from an adapter advance to the next slot, and mNeedShow lets the
 * replacement be shown if show() came first. Callers see a failure only when no slot is left or
 * the retry throws.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;

import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.apiad.ApiAdInit;
import com.obmevel.android.p1.ad.apiad.ApiInterstitialAd;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.applovin.AppLovinInterstitialAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjInterstitialAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtInterstitialAd;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.google.GoogleInterstitialAd;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.pangle.PangleInterstitialAd;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.ad.yandex.YandexInterstitialAd;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.KeyguardUtil;

public class InterstitialAdStub extends BasicAdStub implements InterstitialAd{

    /**
     * -1 means unset; the size is forwarded only when one side is positive, e.g. (320, -1) is
     * forwarded and (-1, -1) is not.
     */
    private int mSlotWidth = -1;
    private int mSlotHeight = -1;
    protected boolean isNewUserProtect;
    /**
     * Active adapter; load() starts the waterfall only while this is null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set by show(), cleared by close(); checked by the listener after a fallback load so a late
     * adapter still honours an earlier show request.
     */
    private boolean mNeedShow = false;

    private MediaSlot.SourceSlot mSourceSlot;

  public InterstitialAdStub(Activity activity) {
        super(activity,"InterstitialAdStub");
    }

    public void close() {
        // Cleared first so a fallback started by a later failure does not show after close.
        mNeedShow = false;
        if (mInterstitialAd != null) {
            mInterstitialAd.close();
        }
    }

    @Override
    public synchronized void load() throws Exception {
        // New-user protection reports onError to the listener and returns without throwing or
        // touching the slot list.
        if(isNewUserProtect){
            if(mOnAdEventListener!=null){
                mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }
            return;
        }
        // Runs on every unprotected load() call, including ones where an adapter already exists
        // and nothing new is loaded.
        SplashEventManager.getInstance().clearSplashEvent();
        if (mInterstitialAd == null) {
            initSourceSlots();
            loadSourceAd();
        }
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
        this.isNewUserProtect=newUserProtect;
    }
    public void setSlotViewSize(int width, int height) {
        this.mSlotWidth = width;
        this.mSlotHeight = height;
    }

    public void show() {
        mNeedShow = true;
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each null adapter advances to the next slot; a null slot throws. Example: on a locked,
     * secured device every slot returns null, so the loop drains the list and load() throws "no
     * suitable source slot".
     */
    private void loadSourceAd() throws Exception {
        MediaSlot.SourceSlot sourceSlot;
        while (true) {
            sourceSlot = nextSourceSlot();
            // Stored before the attempt so the listener's error log names the slot being tried.
            mSourceSlot=sourceSlot;
            if(sourceSlot==null){
                throw new Exception("no suitable source slot");
            }
            InterstitialAd adapter= loadNextSourceAd(sourceSlot);
            mInterstitialAd= adapter;
            if(adapter!=null){
                update(mSourceSlot.source);
                return;
            }
        }
    }

    private InterstitialAd loadNextSourceAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        // Checked before any source, so a locked, secured device makes every slot fail the same
        // way and the caller advances through all of them.
        if(KeyguardUtil.isKeyguardLocked(mContext) && KeyguardUtil.isDeviceSecured(mContext)){
            return null;
        }

        // Each branch checks that the SDK is supported, initialises it, builds the adapter with
        // its own listener and slot id, then calls load(); a throw is logged and falls through to
        // the null return so the next slot is tried.
        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    GdtInterstitialAd adapter= new GdtInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
               LOG.e(TAG,"load gdt ad failed(unsupported) ...");
            }
        } else if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjInterstitialAd adapter=new CsjInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
           LOG.e(TAG,"load csj ad failed(unsupported) ...");
           }
         }  else if (SourceEnum.GOOGLE.codeEquals(sourceSlot.source)){
            if (GoogleInit.support()) {
                ensureGoogleAdInited();
                try {
                    GoogleInterstitialAd adapter=new GoogleInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    // Only the GOOGLE adapter receives mAdType.
                    adapter.setAdType(mAdType);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load GOOGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG,"load GOOGLE ad failed(unsupported) ...");
           }
         }  else if (SourceEnum.PANGLE.codeEquals(sourceSlot.source)){
            if (PangleInit.support()) {
                ensurePangleAdInited();
                try {
                    PangleInterstitialAd adapter=new PangleInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load PANGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG,"load PANGLE ad failed(unsupported) ...");
           }
         }  else if (SourceEnum.APP_LOVIN.codeEquals(sourceSlot.source)){
            if (AppLovinInit.support()) {
                ensureaAppLovinAdInited();
                try {
                    AppLovinInterstitialAd adapter=new AppLovinInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load PANGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG,"load PANGLE ad failed(unsupported) ...");
           }
         }  else if (SourceEnum.YANDEX.codeEquals(sourceSlot.source)){
            if (YandexInit.support()) {
                ensureYandexInited();
                try {
                    YandexInterstitialAd adapter=new YandexInterstitialAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable e) {
                    LOG.e(TAG,"load PANGLE ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG,"load PANGLE ad failed(unsupported) ...");
           }
         }  else if (SourceEnum.API_AD.codeEquals(sourceSlot.source)){
            // Unlike the other sources, no init step runs before this branch builds its ad.
            if (ApiAdInit.support()) {
                try {
                    //加载API_AD广告
                    ApiNativeExpressAd apiAd = new ApiNativeExpressAd(mActivity == null ? mContext : mActivity);
                    apiAd.setLayoutType(19);
                    apiAd.setContainerView(null);
                    apiAd.setOnAdEventListener(new MyAdEventListener());
                    apiAd.setSlotId(sourceSlot.posid);
                    if (mSlotWidth> 0 || mSlotHeight> 0) {
                        apiAd.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    apiAd.load(1);
                    return new ApiInterstitialAd(mActivity);
                } catch (Throwable e) {
                    LOG.e(TAG,"load API_AD ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e,e);
                }
            } else {
                LOG.e(TAG,"load PANGLE ad failed(unsupported) ...");
           }
         } else{
            LOG.e(TAG,"load ad failed(unknown source): slot="+ GSONUtils.toJsonSafe(sourceSlot));
         }
      // Reached for an unsupported SDK, a setup failure or an unknown source; loadSourceAd treats
      // null as "try the next slot".
      return null;
    }

    public class MyAdEventListener implements OnAdEventListener{
        private MyAdEventListener(){}

        @Override
        public void setSDKVersion(String source,String sdkVersion) {
            callbackSetSdkVersion(source,sdkVersion);
        }

        @Override
        public void toLoad(String source,String sourceId) {
            callbackToLoad(source,sourceId);
        }

        @Override
        public void onLoadSuccess(String source,String sourceId,String appId) {
            callbackOnLoadSuccess(source,sourceId,appId);
        }

       @Override
        public void onLoadFail(String source,String sourceId,String error) {
            // A load failure moves on to the next slot instead of being reported. The caller only
            // hears of it, with the first source's values, when no slot remains or the fallback
            // load throws.
            if(hasNextSourceSlot()){
                try{
                 loadSourceAd();
                 // Re-applies a show() request made before the failed adapter was replaced.
                 if(mNeedShow&&mInterstitialAd!=null){
                     mInterstitialAd.show();
                 }
                }catch (Exception e){
                    callbackOnLoadFail(source,sourceId,error);
                }
            }else{
                callbackOnLoadFail(source,sourceId,error);
            }
        }

        @Override
        public void onAdShowed(String source,String sourceId) {
            callbackOnAdShowed(source,sourceId);
        }

        @Override
        public void onAdNoShow(String source,String sourceId,String error) {
            callbackOnAdNoShow(source,sourceId,error);
        }

        @Override
        public void onAdClicked(String source,String sourceId) {
            callbackOnAdClicked(source,sourceId);
        }

        @Override
        public void onAdVideoCached(String source,String sourceId) {
            callbackOnAdVideoCached(source,sourceId);
        }

       @Override
       public void onError(Exception e) {
           LOG.e(TAG,"load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);

           // With no slot left the error is final and goes straight to the caller; otherwise it is
           // reported only if the fallback load throws.
           if (!hasNextSourceSlot()) {
               callbackOnError(e);
               return;
           }

           try {
               // Uses the same waterfall as load(), continuing from the slot after the one that
               // failed.
               InterstitialAdStub.this.loadSourceAd();
               // Shows the replacement immediately when the caller already asked to show.
               if (mNeedShow && mInterstitialAd!=null) {
                   mInterstitialAd.show();
               }
           }catch (Exception ee){
               callbackOnError(e);
           }
       }

        @Override
        public void onClosed() {
            callbackOnClosed();
        }
    }

}
