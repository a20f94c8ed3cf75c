/*
 * Loads one Google Mobile Ads native ad for mPosId, inflates it into the ad_list_item layout and
 * puts it in a host container, reporting each stage through BasicAd callbacks.
 * setContainerView(ViewGroup) must run before an ad arrives, because the load callback writes into
 * mContainer with no null check. load builds an AdLoader whose native-ad callback swaps the held
 * ad and the container's content. MyExpressAdInteractionListener relays click, close, failure and
 * impression events. close clears the container on the UI thread and destroys the current ad.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldarel.android.p1.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Map;

import org.json.JSONException;

public class InfoListAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    private final static String TAG = "InfoListAd";

    /**
     * Host view set by setContainerView; each ad that loads replaces all of its children.
     */
    private ViewGroup mContainer;
    /**
     * The ad now on screen; it is destroyed before a newer ad replaces it, and again on close.
     */
    private NativeAd  mNativeAd;

    public InfoListAd(Context activity) {
        super(activity, TAG);
    }

    /**
     * Only this overload assigns mContext here, right after the super call.
     */
    public InfoListAd(Activity activity) {
        super(activity, TAG);
        mContext = activity;
    }

    @Override
    public void setContainerView(Map<String, View> params) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        mContainer = containerView;
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void load(int chPos) throws Exception {
        // A position id of "110" is rejected before any SDK work: callbackOnError fires and
        // neither callbackToLoad nor a request follows.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // The attempt is reported before the request is built, so listeners see it even when the
        // request later fails.
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);

        LOG.d(TAG, "load =" + mPosId);
        // Video in the native ad starts muted; no other native option is set.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPosId)
                .forNativeAd(nativeAd -> {
                    // Destroying the previous ad first keeps a single live NativeAd per instance
                    // when load runs more than once.
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    // A fresh view is inflated and filled for each ad before it is attached, so
                    // the container never holds a half-filled view.
                    NativeAdView adView = (NativeAdView)View.inflate(mContext, R.layout.ad_list_item, null);
                    populateNativeAdView(nativeAd, adView);
                    // removeAllViews before addView leaves exactly this one ad view in the
                    // container.
                    mContainer.removeAllViews();
                    mContainer.addView(adView);
                    // Success is reported only here, after the view is attached; the listener's
                    // onAdLoaded only logs.
                    callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                });

        AdLoader adLoader = builder.withNativeAdOptions(nativeAdOptions)
                .withAdListener(new MyExpressAdInteractionListener())
                .build();
        // The request runs asynchronously; the result comes back through the forNativeAd callback
        // or through onAdFailedToLoad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadCache(int chPos) throws Exception {

    }

    @Override
    public void show() {

    }

    /**
     * Turns SDK AdListener events into BasicAd callbacks tagged with the GOOGLE source and mPosId.
     * The private constructor limits creation to the enclosing class, which makes a new one on
     * each load call.
     */
    public class MyExpressAdInteractionListener extends AdListener {
        private MyExpressAdInteractionListener() {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            LOG.d(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            LOG.d(TAG, "onAdClosed");
            InfoListAd.this.callbackOnClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            // A JSONException from this block is printed and not rethrown, so the SDK callback
            // returns normally and the host gets no further signal.
            try {
                LOG.d(TAG, "on render fail: code=" + error.getCode() + ", msg=" + error.zzb());
                callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId,
                        "error=" + error.zzb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            LOG.d(TAG, "on AD show ...");
            // The host learns that the ad was shown from the impression event; onAdOpened only
            // logs.
            InfoListAd.this.callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LOG.d(TAG, "onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            LOG.d(TAG, "onAdOpened");
        }
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setNewUserProtect(boolean enable) {

    }

    @Override
    public void close() {
        // The container is emptied through UiUtils.runOnUiThread, while the ad below is destroyed
        // directly on the calling thread; mNativeAd keeps its reference afterwards.
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }
        });
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Registers each asset view with the NativeAdView by id, fills text, media and icon from the
     * ad, then binds the ad with setNativeAd. The layout must contain every id used here, since
     * the lookups and casts are not null-checked.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Made visible whatever its state in the layout.
        adView.findViewById(R.id.ad_list_item_container).setVisibility(View.VISIBLE);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // A missing body or call-to-action becomes INVISIBLE and keeps its space in the row; a
        // missing icon below becomes GONE, so its space collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price, store and advertiser are never shown.
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when media content exists and has video; the
        // onVideoEnd override does nothing beyond the base call.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            // Get the video controller for the ad.
            VideoController vc = nativeAd.getMediaContent().getVideoController();
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
