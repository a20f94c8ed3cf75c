/*
 * Loads a Google Mobile Ads native ad into the ad_search_image layout, sizes its body text to a
 * fixed share of the screen width and shows it in a host container, with BasicAd callbacks for
 * each stage. setContainerView(ViewGroup) must run before an ad arrives, because the load callback
 * uses mContainer without a null check and makes it visible. MyExpressAdInteractionListener relays
 * click, close, failure and impression events. close clears the container on the UI thread and
 * destroys the held ad.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldarel.android.p1.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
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
import com.obmevel.android.p1.common.utils.UIUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * @intro 动态视图下载广告
 */
public class SearchBannerAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    private final static String TAG = "SearchBannerAd";

    /**
     * Host view; each loaded ad replaces all of its children.
     */
    private ViewGroup mContainer;
    /**
     * Current ad; destroyed when a newer one arrives and again on close.
     */
    private NativeAd  mNativeAd;

    public SearchBannerAd(Context activity) {
        super(activity, TAG);
    }

    public SearchBannerAd(Activity activity) {
        super(activity, TAG);
        // Only the Activity overload assigns mContext here.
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
        // Position id "110" stops the load with callbackOnError; no callbackToLoad and no request
        // follow.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // The attempt is reported before the request, so listeners see it even if loading fails.
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);

        LOG.d(TAG, "load =" + mPosId);
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPosId)
                .forNativeAd(nativeAd -> {
                    // Destroying the old ad first keeps one live NativeAd per instance when load
                    // is called again.
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    // Each ad gets a newly inflated view, filled before it is attached.
                    NativeAdView adView = (NativeAdView)View.inflate(mContext, R.layout.ad_search_image, null);

                    populateNativeAdView(nativeAd, adView);

                    // Sets the container visible, so one that was hidden shows again once an ad
                    // arrives.
                    mContainer.setVisibility(View.VISIBLE);
                    mContainer.removeAllViews();
                    mContainer.addView(adView);
                    // The only success signal, sent after the view is in the container.
                    callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                });

        AdLoader adLoader = builder.withNativeAdOptions(nativeAdOptions)
                .withAdListener(new MyExpressAdInteractionListener())
                .build();
        // Asynchronous; the result comes back through forNativeAd or onAdFailedToLoad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadCache(int chPos) throws Exception {

    }

    @Override
    public void show() {

    }

    /**
     * Turns AdListener events into BasicAd callbacks with the GOOGLE source and mPosId; onAdLoaded
     * and onAdOpened send nothing to the host.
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
            SearchBannerAd.this.callbackOnClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            // A JSONException from this block is printed and swallowed, so the SDK callback
            // returns normally.
            try {
                LOG.d(TAG, "on render fail: code=" + error.getCode() + ", msg=" + error.zzb());
                callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error=" + error.zzb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            LOG.d(TAG, "on AD show ...");
            SearchBannerAd.this.callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LOG.d(TAG, "onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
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
        // Clearing is posted through UiUtils.runOnUiThread, while the destroy below runs at once
        // on the calling thread; mNativeAd keeps its reference.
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
     * Registers the call-to-action, media and body views, widens the body, fills each asset whose
     * view and, where checked, value exist, then binds the ad with setNativeAd last.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
        // The body is taken as a TextView so that its width can be changed before it is
        // registered.
        TextView body = adView.findViewById(R.id.ad_body);
        // Body takes 4/11 of the screen width.
        ViewGroup.LayoutParams lp = body.getLayoutParams();
        // Multiplying before dividing keeps precision in integer math: a 720 px screen gives 2880
        // / 11 = 261, while 720 / 11 * 4 would give 260. The params object is changed in place
        // before the view is laid out, so no setLayoutParams call is needed.
        lp.width = UIUtils.getScreenWidth(body.getContext()) * 4 / 11;
        adView.setBodyView(body);

        if (adView.getMediaView() != null && nativeAd.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // Only call-to-action, media and body are registered in this method, so the headline and
        // icon branches run only if these getters return a view anyway.
        if (adView.getHeadlineView() != null) {
            ((TextView)adView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getIconView() != null && nativeAd.getIcon() != null) {
            adView.getIconView().setBackground(nativeAd.getIcon().getDrawable());
        }

        if (adView.getBodyView() != null && nativeAd.getBody() != null) {
            ((TextView)adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Made visible even when the ad has no call-to-action text, in which case setText(null)
        // leaves it empty.
        if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Binding comes last, after every registered view is filled.
        adView.setNativeAd(nativeAd);
    }
}
