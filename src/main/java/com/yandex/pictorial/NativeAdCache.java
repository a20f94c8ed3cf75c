/*
 * Keeps rendered AppLovin native ads ready before they are displayed, keyed by an integer
 * position. init must run first, because it stores the context and the placement id, and loadAd
 * returns without doing anything while that id is null. Each loadAd call makes its own loader;
 * when the ad arrives, its view is rendered and put into adCache. showAd later removes that
 * holder, attaches its view and moves it to shownAds, and destroyAds releases the loaders held
 * there. Load, failure, click and impression events are logged and reported to Analytics under the
 * AD_INFO_LIST_CACHE name.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ResourceManager;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.slot.SlotManager;
import com.obmevel.android.p1.ad.stub.SourceEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NativeAdCache {
    /**
     * Process-wide singleton, created lazily by getInstance.
     */
    public static NativeAdCache instance;
    public String posId;
    public Context context = null;
    /**
     * Maps an Integer position to a NativeAdHolder whose view is rendered but not yet attached;
     * there is at most one holder per position.
     */
    public HashMap adCache = new HashMap();
    /**
     * Holders whose views have been attached; they are kept so that destroyAds can release their
     * loaders.
     */
    public List shownAds = new ArrayList();

    public static NativeAdCache getInstance() {
        // The instance is created under a lock on AdxApiImpl.class, so concurrent first calls
        // build only one instance.
        synchronized (AdxApiImpl.class) {
            if (instance == null) {
                instance = new NativeAdCache();
            }
        }
        return instance;
    }

    // Reads the AppLovin placement id of the "AD_INFO_LIST" slot.
    public void init(Context context) {
        this.context = context;
        SlotManager slotManager = (SlotManager) ResourceManager.getInstance().get(SlotManager.class);
        // If the slot manager, the media slot or a matching slot is missing, posId keeps its
        // previous value, which is null on first use.
        if (slotManager != null) {
            MediaSlot adDeck = slotManager.getMediaSlot(context, PictorialApp.getAdAppId(context), PictorialApp.resolveChannel(context));
            if (adDeck != null) {
                for (MediaSlot.Slot itemSlot : adDeck.slots) {
                    if ("AD_INFO_LIST".equals(itemSlot.slotid)) {
                        for (MediaSlot.SourceSlot sourceSlot : itemSlot.source_slots) {
                            // Each AppLovin source slot overwrites posId, so when several match,
                            // the last one listed wins.
                            if (SourceEnum.APP_LOVIN.codeEquals(sourceSlot.source)) {
                                this.posId = sourceSlot.posid;
                            }
                        }
                    }
                }
            }
        }
    }

    public void destroyAds() {
        if (!this.shownAds.isEmpty()) {
            // Only shown holders are destroyed; holders still waiting in adCache are left as they
            // are.
            for (NativeAdHolder holder : (List<NativeAdHolder>) this.shownAds) {
                holder.nativeAdLoader.destroy();
            }
            this.shownAds.clear();
        }
    }

    // Loads a native ad and caches its rendered view under the given position.
    public void loadAd(final int posId) {
        // The field this.posId is the AppLovin placement string, while the parameter posId is only
        // the integer cache key.
        String str = this.posId;
        if (str == null) {
            return;
        }
        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(str, this.context);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdExpired(MaxAd ad) {
                super.onNativeAdExpired(ad);
                Logger.i("AppLovinNativeProLoad", "onNativeAdExpired==" + ad.getAdUnitId());
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                Logger.i("AppLovinNativeProLoad", "onAdLoaded==" + ad.getAdUnitId());
                Analytics.getInstance().trackAdSimple("ad_loaded", "AD_INFO_LIST_CACHE", NativeAdCache.this.posId, SourceEnum.APP_LOVIN.toString());
                NativeAdHolder adHolder = new NativeAdHolder();
                adHolder.ad = ad;
                adHolder.nativeAdLoader = nativeAdLoader;
                // The binder maps the custom layout's title, body, advertiser, icon, media,
                // options, star rating and call-to-action views onto the parts of the ad.
                MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_custom_ad_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_text_view).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.options_view).setStarRatingContentViewGroupId(R.id.star_rating_view).setCallToActionButtonId(R.id.cta_button).build();
                MaxNativeAdView maxNativeAdView2 = new MaxNativeAdView(binder, NativeAdCache.this.context);
                // Rendering happens at load time, so showAd only has to attach the finished view.
                adHolder.nativeAdLoader.render(maxNativeAdView2, adHolder.ad);
                adHolder.nativeAdView = maxNativeAdView2;
                // A newer ad for the same position replaces the older one, whose loader is then
                // destroyed; for example, two completed loadAd(3) calls leave only the second ad
                // under key 3.
                NativeAdHolder previous = (NativeAdHolder) NativeAdCache.this.adCache.put(Integer.valueOf(posId), adHolder);
                if (previous != null) {
                    previous.nativeAdLoader.destroy();
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                Logger.i("AppLovinNativeProLoad", "onNativeAdLoadFailed==" + adUnitId + "," + error.getMessage() + "," + error.getCode());
                Analytics.getInstance().trackAd("ad_failed_to_load", "AD_INFO_LIST_CACHE", NativeAdCache.this.posId, SourceEnum.APP_LOVIN.toString(), error.getMessage());
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                Logger.i("AppLovinNativeProLoad", "onNativeAdClicked==" + ad.getAdUnitId());
                Analytics.getInstance().trackAdSimple("ad_clicked", "AD_INFO_LIST_CACHE", NativeAdCache.this.posId, SourceEnum.APP_LOVIN.toString());
            }
        });
        nativeAdLoader.loadAd();
    }

    // Shows the ad cached for the position, or any other cached ad if there is none for it.
    public boolean showAd(ViewGroup targetLayout, int targetPos) {
        if (this.adCache.isEmpty()) {
            return false;
        }
        // The holder leaves the cache whether or not it is then shown, so each cached ad is handed
        // out at most once.
        NativeAdHolder adHolder = (NativeAdHolder) this.adCache.remove(Integer.valueOf(targetPos));
        if (adHolder == null) {
            // The fallback takes the first key in HashMap iteration order, which is not tied to
            // insertion order or position; for example, asking for 5 with only 2 and 7 cached
            // returns one of those two.
            Iterator it = this.adCache.keySet().iterator();
            if (it.hasNext()) {
                Object next = it.next();
                adHolder = (NativeAdHolder) this.adCache.remove((Integer) next);
            }
        }
        if (adHolder != null) {
            // A missing or expired ad is destroyed, and the call returns false without trying
            // another cached entry.
            if (adHolder.ad.getNativeAd() == null || adHolder.ad.getNativeAd().isExpired()) {
                adHolder.nativeAdLoader.destroy();
                Logger.i("AppLovinNativeProLoad", "showAd isExpired return false");
                return false;
            }
            Logger.i("AppLovinNativeProLoad", "showAd==" + targetPos);
            targetLayout.addView(adHolder.nativeAdView);
            this.shownAds.add(adHolder);
            Analytics.getInstance().trackAdSimple("ad_impression", "AD_INFO_LIST_CACHE", this.posId, SourceEnum.APP_LOVIN.toString());
            return true;
        }
        return false;
    }
}
