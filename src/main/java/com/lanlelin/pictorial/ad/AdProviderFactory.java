/*
 * Maps a slot id string to a new AdProvider and can start its load. getProvider checks the ids in
 * order and returns a fresh instance on each call, so the caller owns it and must call destroyAd
 * on it. loadAd calls getProvider, then the provider's loadAd with the caller's container and
 * callback. It returns the provider, or null for an unknown id.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 广告工厂
 */

public class AdProviderFactory {

    /**
     * Loads without a callback. AdEventListener still passes each event to Analytics.
     */
    public AdProvider load(final Activity activity, String posId,
                               final FrameLayout adContainer) {
        return loadAd(activity, posId, adContainer, null);
    }

    /**
     * For an unknown id nothing is loaded or logged and the callback gets no event; a null return
     * is the only sign.
     */
    public AdProvider loadAd(final Activity activity, String posId,
                             final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        AdProvider adProvider = getProvider(posId);
        if (adProvider != null) {
            adProvider.loadAd(activity, posId, adContainer, callback);
        }
        return adProvider;
    }

    /**
     * 根据广告位id创建广告实例，未知广告位返回 null
     */
    public AdProvider getProvider(String posId) {
        // Stays null and is returned at the end when no branch matches. A null posId also ends
        // here, because every check calls equals on the literal.
        AdProvider adProvider = null;

        // 详情页底部原生
        if ("AD_DETAIL_BOTTOM_NATIVE_SMALL".equals(posId)) {
            return new DetailBottomNativeAd();
        }
        // 搜索条幅
        if ("AD_SEARCH_BANNER".equals(posId)) {
            return new GameGridAdLoader();
        }

        // 游戏 原生
        if ("AD_GAME_LIST".equals(posId)) {
            return new GameGridAd2();
        }

        // 信息流 原生
        if ("AD_INFO_LIST".equals(posId)
                || "AD_GAME_NATIVE_LIST".equals(posId)
                || "AD_PIC_BIG_LIST".equals(posId)
                || "AD_PIC_NATIVE_LIST".equals(posId)
                || "AD_DETAIL_TOP_CARD".equals(posId)
                || "COMPOSE_DETAIL_NATIVE".equals(posId)
                || "setting_ad_native".equals(posId)) {
            return new InfoListAd2();
        }

        // 图片 列表流
        if ("AD_PIC_LIST".equals(posId)) {
            return new GridImageAdLoader();
        }

        // 图片 画廊
        if ("AD_PIC_GALLERY".equals(posId)) {
            return new GalleryGridAd2();
        }

        // 详情页底部 MREC
        if ("AD_DETAIL_BOTTOM_MREC".equals(posId)) {
            return new BannerAdLoader();
        }

        // 游戏、详情页 banner
        if ("AD_GAME_BANNER".equals(posId) || "AD_DETAIL_BANNER".equals(posId)) {
            return new PicBannerAd();
        }

        // 详情页 顶部banner
        if ("AD_DETAIL_TOP_BANNER".equals(posId)) {
            return new PicBannerAd();
        }

        // 画廊 banner
        if ("AD_GALLERY_BANNER".equals(posId)) {
            return new PicBannerAd();
        }

        // 游戏 普通插屏
        if ("AD_GAME_INTERSTITIAL".equals(posId)) {
            // These ids get a native express ad drawn into the caller's container. The
            // GInterstitialAd ids below create an SDK interstitial and use the container only to
            // clear it.
            return new InterstitialExpressAd();
        }

        // 详情页 普通插屏广告
        if ("AD_DETAIL_INTERSTITIAL".equals(posId) || "AD_DETAIL_INTERSTITIAL_NATIVE".equals(posId)) {
            return new InterstitialExpressAd();
        }

        // 游戏 插屏
        if ("AD_GAME_G_INTERSTITIAL".equals(posId) || "AD_DETAIL_INTERSTITIAL_NEW".equals(posId)
                || "COMPOSE_INFO_DETAIL_FULL_AD".equals(posId)) {
            return new GInterstitialAd();
        }

        // 详情页 插屏
        if ("AD_DETAIL_G_INTERSTITIAL".equals(posId)
                || "BACK_SCENE_INTER_AD".equals(posId)) {
            return new GInterstitialAd();
        }

        // 开屏
        if ("AD_SPLASH".equals(posId) || "PUSH_SPLASH".equals(posId)
                || "WIDGET_SPLASH".equals(posId) || "NOTIFY_SPLASH".equals(posId)) {
            return new SplashAdLoader();
        }

        return adProvider;
    }
}
