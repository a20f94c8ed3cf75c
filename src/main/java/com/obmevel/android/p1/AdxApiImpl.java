/*
 * Process-wide entry point that sets up ad sources and hands out ad stubs. init registers a
 * MediaManager and a SlotManager in ResourceManager, resolves the media slot for the given media
 * key and channel (optionally from a bundled assets file), and initializes the SDK for each source
 * that the slot lists. Each get method then builds a stub for one ad type, attaches the current
 * media slot and the new-user-protect flag, and throws if no slot resolves. An optional
 * AdAttribute, set through setAdAttribute, is cleared by every getInstance call.
 */
package com.obmevel.android.p1;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.api.FullScreenVideoAd;
import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.RewardVideoAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.adswebview.ApiAdsInit;
import com.obmevel.android.p1.ad.apiad.ApiAdInit;
import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.applovin.AppLovinOpenManager;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.facebook.FaceBookInit;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.ad.gmd.GmaInit;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.kj.KjInit;
import com.obmevel.android.p1.ad.ks.KsInit;
import com.obmevel.android.p1.ad.media.MediaManager;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.slot.SlotManager;
import com.obmevel.android.p1.ad.stub.BannerAdStub;
import com.obmevel.android.p1.ad.stub.BasicAdStub;
import com.obmevel.android.p1.ad.stub.FullScreenVideoAdStub;
import com.obmevel.android.p1.ad.stub.InterstitialAdStub;
import com.obmevel.android.p1.ad.stub.NativeExpressAdStub;
import com.obmevel.android.p1.ad.stub.NativeUnifiedAdStub;
import com.obmevel.android.p1.ad.stub.RewardVideoAdStub;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.ad.stub.SplashAdStub;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

public class AdxApiImpl implements IAdxApi {
    private static final String TAG = "AdxApiImpl";

    private static AdxApiImpl INSTANCE = null;
    /**
     * Copied into each stub when it is created, so later changes through setNewUserProtect reach
     * only stubs created afterwards.
     */
    private boolean isNewUserProtect = false;
    private boolean useCache = true;
    /**
     * Set only when init resolves a media slot; it stays false when the slot is missing.
     */
    private boolean isInitialSuccess = false;
    public static final String KEY_URL = "url";
    /**
     * Applied whole to native express stubs and only as a layout type to banner stubs; getInstance
     * resets it to null.
     */
    private AdAttribute adAttribute;

    @Override
    public NativeExpressAd getNativeExpressAd(Activity activity) throws Exception {
        NativeExpressAdStub stub = new NativeExpressAdStub(activity);
        // Throws before the stub is returned when no slot resolves, so callers never get a stub
        // without a slot.
        MediaSlot mediaSlot = currentMediaSlot(activity);
        stub.setMediaSlot(mediaSlot);
        stub.setNewUserProtect(isNewUserProtect);
        if (adAttribute != null) {
            stub.setAdAttribute(adAttribute);
        }
        return stub;
    }

    @Override
    public NativeUnifiedAdStub getNativeUnifiedAdStub(Activity activity) throws Exception {
        // Unlike the express variants, this method applies no AdAttribute.
        NativeUnifiedAdStub stub = new NativeUnifiedAdStub(activity);
        MediaSlot mediaSlot = currentMediaSlot(activity);
        stub.setMediaSlot(mediaSlot);
        stub.setNewUserProtect(isNewUserProtect);
        return stub;
    }

    @Override
    public void init(Context context, String mediaKey, String channel) {
        // Delegates with no assets file, new-user protection off and logging off.
        init(context, mediaKey, channel, null, false, false);
    }

    @Override
    public void init(Context context, String mediaKey, String channel, String assetsFile, boolean isNewUserProtect, boolean isLogEnable) {
        ApiAdInit.init(context, channel, mediaKey);
        this.isNewUserProtect = isNewUserProtect;
        // Logging is configured before the LOG.i call below, so that line obeys isLogEnable.
        initEnv(isLogEnable);
        AppLovinOpenManager.getInstance().init(context);

        LOG.i(TAG, "init: mediaKey=" + mediaKey + ", channel=" + channel + ", assets=" + assetsFile + ", NUP = " + isNewUserProtect);
        // store info
        ResourceManager.getInstance().add(new MediaManager(mediaKey, channel));
        // Both managers must be registered before loadMediaSlot, which looks up SlotManager in
        // ResourceManager; ResourceManager keys entries by class, so a repeated init replaces the
        // earlier managers.
        ResourceManager.getInstance().add(new SlotManager());
        MediaSlot mediaSlot = loadMediaSlot(context, mediaKey, channel, assetsFile);

        // Without a slot, no source is initialized and isInitialSuccess is left unchanged.
        if (mediaSlot != null) {
            initAdSources(context, mediaSlot);
            this.isInitialSuccess = true;
        } else {
            LOG.w(TAG, "media slot not prepared ...");
        }
    }

    @Override
    public NativeUnifiedAdStub getNativeUnifiedAdStub(Context context) throws Exception {
        NativeUnifiedAdStub unifiedAdStub = new NativeUnifiedAdStub(context);
        MediaSlot mediaSlot = currentMediaSlot(context);
        unifiedAdStub.setMediaSlot(mediaSlot);
        unifiedAdStub.setNewUserProtect(isNewUserProtect);
        return unifiedAdStub;
    }

    @Override
    public NativeExpressAd getNativeExpressAd(Context context) throws Exception {
        NativeExpressAdStub adStub = new NativeExpressAdStub((context));
        adStub.setNewUserProtect(isNewUserProtect);
        adStub.setMediaSlot(currentMediaSlot(context));
        if (adAttribute != null) {
            adStub.setAdAttribute(adAttribute);
        }
        return adStub;
    }

    private MediaSlot currentMediaSlot(Context context) throws Exception {
        // Precondition: init has run; otherwise ResourceManager returns null for both managers and
        // the lookup below throws a NullPointerException. The key and channel come from the
        // MediaManager that init stored.
        MediaManager mediaManager = (MediaManager) ResourceManager.getInstance().get(MediaManager.class);
        SlotManager slotManager = (SlotManager) ResourceManager.getInstance().get(SlotManager.class);
        MediaSlot mediaSlot = slotManager.getMediaSlot(context, mediaManager.getMediaKey(), mediaManager.getChannel());
        if (mediaSlot == null) {
            throw new Exception("media slot not found");
        }
        return mediaSlot;
    }

    public static AdxApiImpl getInstance() {
        // The lock ensures that only one instance is created when several threads call this at
        // once.
        synchronized (AdxApiImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new AdxApiImpl();
            }
        }
        // Runs on every call, outside the lock, so set the attribute in the same chain as the
        // request, e.g. getInstance().setAdAttribute(a).getNativeExpressAd(activity); any
        // getInstance call in between drops it.
        INSTANCE.adAttribute = null;
        return INSTANCE;
    }

    private void initAdSources(Context context, MediaSlot mediaSlot) {
        if (!ObjUtils.empty(mediaSlot.sources)) {
            // Each listed source triggers its own SDK init, and a source code that matches no
            // branch is skipped. The first branch accepts two codes, and the last four branches
            // lowercase the code before comparing it.
            for (MediaSlot.Source source : mediaSlot.sources) {
                if (SourceEnum.GDT.codeEquals(source.source) || SourceEnum.GDT_UNIFIED.codeEquals(source.source)) {
                    GdtInit.init(context, source.appid);
                } else if (SourceEnum.CSJ.codeEquals(source.source)) {
                    CsjInit.init(context, source.appid);
                } else if (SourceEnum.KS.codeEquals(source.source)) {
                    KsInit.init(context, source.appid);
                } else if (SourceEnum.KJ.codeEquals(source.source)) {
                    KjInit.init(context, source.appid);
                } else if (SourceEnum.GMA.codeEquals(source.source)) {
                    GmaInit.init(context, source.appid);
                } else if (SourceEnum.GOOGLE.codeEquals(source.source)) {
                    GoogleInit.init(context, source.appid);
                } else if (SourceEnum.FACEBOOK.codeEquals(source.source)) {
                    FaceBookInit.init(context, source.appid);
                } else if (SourceEnum.PANGLE.codeEquals(source.source.toLowerCase())) {
                    PangleInit.init(context, source.appid);
                } else if (SourceEnum.APP_LOVIN.codeEquals(source.source.toLowerCase())) {
                    AppLovinInit.init(context);
                } else if (SourceEnum.YANDEX.codeEquals(source.source.toLowerCase())) {
                    YandexInit.init(context, source.appid);
                } else if (SourceEnum.ADS_WEB.codeEquals(source.source.toLowerCase())) {
                    ApiAdsInit.init();
                }
            }
        }
    }

    private void initEnv(boolean isLogEnable) {
        // Overrides any earlier setLogEnable value and fixes the log tag.
        LOG.setEnabled(isLogEnable);
        LOG.setTag("adx.plugin");
    }

    private MediaSlot loadMediaSlot(Context context, String mediaKey, String channel, String assetsFile) {
        SlotManager slotManager = (SlotManager) ResourceManager.getInstance().get(SlotManager.class);
        // With an assets file, the local slot config is loaded first so that getMediaSlot can
        // resolve from it; without one, getMediaSlot runs alone.
        if (!ObjUtils.empty(assetsFile)) {
            slotManager.loadLocal(context, mediaKey, channel, assetsFile);
        }
        return slotManager.getMediaSlot(context, mediaKey, channel);
    }

    public boolean checkAdShow(BasicAdStub stub, String slotId) {
        // Delegates the decision to the stub for the given slot.
        return stub.checkAdShow(slotId);
    }

    @Override
    public BannerAd getBannerAd(Activity activity) throws Exception {
        BannerAdStub stub = new BannerAdStub(activity);
        stub.setMediaSlot(currentMediaSlot(activity));
        stub.setNewUserProtect(isNewUserProtect);
        if (adAttribute != null) {
            // Banners use only the layout type of the attribute.
            stub.setLayoutType(adAttribute.getLayoutType());
        }
        return stub;
    }

    @Override
    public FullScreenVideoAd getFullScreenVideoAd(Activity activity) throws Exception {
        FullScreenVideoAdStub stub = new FullScreenVideoAdStub(activity);
        stub.setMediaSlot(currentMediaSlot(activity));
        stub.setNewUserProtect(isNewUserProtect);
        return stub;
    }

    @Override
    public InterstitialAd getInterstitialAd(Activity activity) throws Exception {
        InterstitialAdStub stub = new InterstitialAdStub(activity);
        stub.setMediaSlot(currentMediaSlot(activity));
        stub.setNewUserProtect(isNewUserProtect);
        return stub;
    }

    @Override
    public RewardVideoAd getRewardVideoAd(Activity activity) throws Exception {
        RewardVideoAdStub stub = new RewardVideoAdStub(activity);
        stub.setMediaSlot(currentMediaSlot(activity));
        stub.setNewUserProtect(isNewUserProtect);
        return stub;
    }

    @Override
    public SplashAd getSplashAd(Activity activity) throws Exception {
        SplashAdStub stub = new SplashAdStub(activity);
        stub.setMediaSlot(currentMediaSlot(activity));
        stub.setNewUserProtect(isNewUserProtect);
        return stub;
    }

    public boolean isInitialSuccess() {
        return isInitialSuccess;
    }

    public boolean isUseCache() {
        return false;
    }

    public AdxApiImpl setAdAttribute(AdAttribute adAttribute) {
        // Returns this for chaining right after getInstance, which would otherwise clear the
        // value.
        this.adAttribute = adAttribute;
        return this;
    }

   public void setGaid(String writeGaid) {
        // Writes a static field on ApiAdInit, so the value applies process-wide rather than to
        // this instance alone.
        ApiAdInit.mGaid = writeGaid;
   }

    public void setLogEnable(boolean isEnable) {
        // Changes the global LOG switch that init set.
        LOG.setEnabled(isEnable);
    }

    public void setNewUserProtect(boolean newUserProtect) {
        this.isNewUserProtect = newUserProtect;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
