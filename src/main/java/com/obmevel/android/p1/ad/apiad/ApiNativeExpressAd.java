/*
 * Loads one ad from the API_AD backend for a position id and shows its first returned item. load()
 * runs a duplicate-load guard, registers for splash events and arms a timeout. It then picks a
 * layout resource on the UI thread and calls loadExpressAd. The request listener inflates that
 * layout, fires tracking URLs and host callbacks, and either attaches the view to the container
 * through show() or, for the splash layout, hands the fields to SplashActivity. mContainer,
 * layoutId, convertView and apiLoadAd are shared across these steps, so setContainerView and
 * setLayoutType must be called before load().
 */
package com.obmevel.android.p1.ad.apiad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.soldarel.android.p1.R;
import com.bumptech.glide.Glide;
import com.obmevel.android.AdWebViewActivity;
import com.obmevel.android.SplashActivity;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.apiad.model.ApiResponse;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.ad.stub.SplashEventImp;
import com.obmevel.android.p1.ad.stub.SplashEventManager;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;

public class ApiNativeExpressAd extends BasicAd implements NativeExpressAd, BannerAd, SplashEventImp {

    /**
     * Host view that receives the ad. Its plain tag is read as an Integer position for the guard
     * key, and its ad_advertiser keyed tag holds the click URL.
     */
    private ViewGroup mContainer;
    /**
     * Chooses layoutId inside load(): 7 and 18 share one layout, 5, 4 and 19 each have their own,
     * and any other value falls back to the list-item layout.
     */
    private int layoutType;
    /**
     * Resource picked in load() and compared in the show runnable to choose between the splash,
     * gallery and list-item paths.
     */
    private int layoutId;
    /**
     * Glide request manager bound to mContext at construction and used to load cover images.
     */
    private RequestManager mRequestManager;
    /**
     * Inflated ad view. It stays null until a response arrives, which show() treats as not
     * prepared.
     */
    View convertView;
    /**
     * Created anew on each load() and used both for the ad request and for the tracking GET calls.
     */
    ApiLoadAd apiLoadAd;

    public ApiNativeExpressAd(Activity context) {
        super(context, "API_ADNativeExpressAd");
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    /**
     * Stores mActivity only when the given Context is an Activity; unlike the other constructor,
     * this one does not assign mContext itself.
     */
    public ApiNativeExpressAd(Context context) {
        super(context, "API_ADNativeExpressAd");
        if (context instanceof Activity) {
            this.mActivity = ((Activity) context);
        }
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public void load(int slotWidth) throws Exception {
        // Position id "110" fails at once through callbackOnError, before any guard key, timeout
        // or splash registration is set up.
        if ("110".equals(mPosId)) {
            this.callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }

        // Duplicate-load guard. The key is mPosId joined with the container's plain tag, so posId
        // "12" with tag 3 gives "123". The key is cleared by show(), by an empty ad list, by an
        // exception in onAdLoaded, or by onError.
        if (mContainer != null) {
            // The plain tag must be an Integer or null, because it is cast here.
            Integer position = (Integer) mContainer.getTag();
            if (position != null && ApiAdInit.loadHashCode.contains(mPosId + position)) {
                LOG.i(TAG, "loadHashCode position: " + position);
                return;
            } else {
                // Without a tag no key is added, so containers without a position get no duplicate
                // protection.
                if(position != null){
                    ApiAdInit.loadHashCode.add(mPosId + position);
                }
            }
        }

        // Registering lets onSplashCLose and onSplashCLick forward splash screen events to this
        // ad's callbacks.
        SplashEventManager.getInstance().addSplashEvent(this);
        LOG.i(TAG, "设置API_AD超时定时器: " + mPosId + ", time out value : " + adTimeOut + "ms");
        // The timeout is cancelled in onAdLoaded and onError. timeOutFlag is cleared after arming
        // it, and startSplashNative checks that flag before launching.
        mTimeoutRunnable = new RunnableTimeOut(SourceEnum.API_AD.toString());
        mTimeoutHandler.postDelayed(mTimeoutRunnable, adTimeOut);
        timeOutFlag = false;
        apiLoadAd = new ApiLoadAd();

        LOG.d(TAG, "load native express AD: mSlotWidth=" + slotWidth + "," + mPosId);
        // layoutId is set on the UI thread before loadExpressAd runs, so the response handler
        // always sees the layout chosen for this load.
        UiUtils.runOnUiThread(mContext, new Implementable("load") {
            @Override
            public void implement() {
                if (layoutType == 7 || layoutType == 18) {
                    layoutId = R.layout.pangle_bottom_feed_ad_view;
                } else if (layoutType == 5) {
                    layoutId = R.layout.new_api_listitem_pangle_feed_ad_view;
                } else if (layoutType == 4) {
                    layoutId = R.layout.api_ad_gallery_item;
                } else if (layoutType == 19) {
                    layoutId = R.layout.api_ad_splash;
                } else {
                    layoutId = R.layout.new_api_listitem_pangle_feed_ad_view;
                }
                callbackSetSdkVersion(SourceEnum.API_AD.toString(), "1.0");
                loadExpressAd(mPosId);
            }
        });
    }

    /**
     * Passes the ad fields to SplashActivity as intent extras. By the call site, value is the
     * button text, value1 the author, value2 the cover URL and value3 the H5 URL. Nothing is
     * launched once timeOutFlag is set.
     */
    private void startSplashNative(String nativeTitle, String nativeDesc, String value, String value1, String value2, String value3,String posId) {
        if(!timeOutFlag){
            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra("title",nativeTitle);
            intent.putExtra("name",nativeDesc);
            intent.putExtra("btnText",value);
            intent.putExtra("authorText",value1);
            intent.putExtra("iconUrl",value2);
            intent.putExtra("H5Url",value3);
            intent.putExtra("posId",posId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Clears the container, reports the load start, then requests the ad. Every listener outcome
     * ends in exactly one of load success, load fail or the splash launch.
     */
    private void loadExpressAd(final String posId) {
        LOG.i(TAG, "load native express AD: posId=" + posId);
        removeAdViews();
        callbackToLoad(SourceEnum.API_AD.toString(), this.mPosId);

        apiLoadAd.loadAd(mPosId, new ApiNativeAdLoadListener() {
            @Override
            public void onAdLoaded(final ApiResponse response) {
                try {
                    // The timeout is cancelled first, so a response that arrives in time is not
                    // also reported as a timeout.
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    if (response == null) {
                        LOG.i(TAG, "on FeedAdLoaded: ad is null!");
                        callbackOnLoadFail(SourceEnum.API_AD.toString(), mPosId, "on FeedAdLoaded: ad is null!");
                    }
                    if (response == null) {
                        return;
                    }
                    // An empty item list reports "noAd" and releases the guard key, so a later
                    // load() for the same position can try again.
                    if (response.getData().getAdItems().isEmpty()) {
                        callbackOnLoadFail(SourceEnum.API_AD.toString(), mPosId,"noAd");
                        if (mContainer != null) {
                            Integer position = (Integer) mContainer.getTag();
                            if (position != null) {
                                ApiAdInit.loadHashCode.remove(mPosId + position);
                            }
                        }
                        return;
                    }
                    // Only the first item is used.
                    final ApiResponse.AdItem adItem = response.getData().getAdItems().get(0);
                    // The session returned by the server is stored in ParamUtils and sent with the
                    // next request.
                    ParamUtils.sessionId = response.getData().getUser().getSession();
                    if (adItem == null) {
                        return;
                    }
                    // The item's source type is reported as the source, and mPosId is passed in
                    // both id slots.
                    callbackOnLoadSuccess(adItem.getSourceType(), mPosId, mPosId);

                    UiUtils.runOnUiThread(mContext, new Implementable("show") {
                        @Override
                        public void implement() {
                            // Inflated without a parent; show() attaches it to the container
                            // later.
                            convertView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
                            // The splash path returns early, so show(), the container URL tag and
                            // the click listener below never run for it.
                            if (layoutId == R.layout.api_ad_splash) {
                                try {
                                    startSplashNative(adItem.getNewsTitle(), adItem.getName(), adItem.clickStyle.value, adItem.getAuthorName(), adItem.getCoverUrl(), adItem.getH5Url(),posId);
                                    // Tracking order: available, then each beacon's URL (its
                                    // value), then the showed callback, then visible.
                                    if (adItem.getEvent() != null) {
                                        apiLoadAd.doGet(adItem.getEvent().getAvailable());
                                    }
                                    if (adItem.getBeacons() != null && !adItem.getBeacons().isEmpty()) {
                                        for (ApiResponse.Beacon beacon : adItem.getBeacons()) {
                                            apiLoadAd.doGet(beacon.getValue());
                                        }
                                    }
                                    callbackOnAdShowed(adItem.getSourceType(), posId);
                                    if (adItem.getEvent() != null) {
                                        apiLoadAd.doGet(adItem.getEvent().getVisible());
                                    }
                                } catch (Exception e) {
                                    // A failure in the splash path is reported as a no-show, not
                                    // as a load failure.
                                    e.fillInStackTrace();
                                    callbackOnAdNoShow(adItem.getSourceType(), posId, e.getLocalizedMessage());
                                }
                                return;
                            } else if (layoutId == R.layout.api_ad_gallery_item) {
                                buildBannerNative(adItem.getNewsTitle(), adItem.getName(), adItem.clickStyle.value, adItem.getCoverUrl());
                            } else {
                                // List-item path. Layout type 5 gets a white background, the icon
                                // is hidden and the dislike view is hidden when the layout has
                                // one.
                                if (layoutType == 5) {
                                    convertView.setBackgroundColor(Color.WHITE);
                                }
                                TextView bodyView = convertView.findViewById(R.id.tv_listitem_ad_desc);
                                View icon1 = convertView.findViewById(R.id.iv_listitem_icon);
                                icon1.setVisibility(View.GONE);
                                ImageView dislike1 = convertView.findViewById(R.id.iv_listitem_dislike);
                                if (dislike1 != null) {
                                    dislike1.setVisibility(View.GONE);
                                }
                                TextView titleView = convertView.findViewById(R.id.tv_listitem_ad_title);
                                LOG.d(TAG, "titleView1==" + titleView.getText());
                                LOG.d(TAG, "titleView2==" + adItem.getName());
                                LOG.d(TAG, "bodyView1==" + bodyView.getText());
                                LOG.d(TAG, "bodyView2==" + adItem.getNewsTitle());
                                TextView action = convertView.findViewById(R.id.tt_creative_btn);
                                FrameLayout frameLayout = convertView.findViewById(R.id.iv_listitem_video);
                                // The description view gets the news title, the title view gets
                                // the item name and the button gets the click-style text.
                                bodyView.setText(adItem.getNewsTitle());
                                titleView.setText(adItem.getName());
                                action.setText(adItem.clickStyle.value);
                                // The cover image is loaded center-cropped into a new ImageView
                                // that fills the video frame.
                                ImageView iconView = new ImageView(mContext);
                                ViewGroup.LayoutParams viewLayoutParams =
                                        new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                ((RequestBuilder<?>) mRequestManager.load(adItem.getCoverUrl()).centerCrop())
                                        .into(iconView);
                                frameLayout.addView(iconView, viewLayoutParams);
                            }

                            // Same tracking order as the splash path: available, then the beacon
                            // URLs, then showed and visible.
                            if (adItem.getEvent() != null) {
                                apiLoadAd.doGet(adItem.getEvent().getAvailable());
                            }
                            if (adItem.getBeacons() != null && !adItem.getBeacons().isEmpty()) {
                                for (ApiResponse.Beacon beacon : adItem.getBeacons()) {
                                    apiLoadAd.doGet(beacon.getValue());
                                }
                            }

                            // show() attaches convertView and releases the guard key.
                            show();
                            callbackOnAdShowed(adItem.getSourceType(), mPosId);
                            // The landing URL is stored on the container so the click handler
                            // reads it from the clicked view.
                            mContainer.setTag(R.id.ad_advertiser,adItem.getH5Url());
                            if (adItem.getEvent() != null) {
                                apiLoadAd.doGet(adItem.getEvent().getVisible());
                            }

                            // A click is reported first, then the URL opens in a Custom Tab. If
                            // that throws, AdWebViewActivity opens the same URL instead.
                            mContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callbackOnAdClicked(String.valueOf(adItem.getSourceType()),String.valueOf(mPosId));
                                    String advertiser = (String)v.getTag(R.id.ad_advertiser);
                                    try {
                                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                        customTabsIntent.launchUrl(mContext, Uri.parse(advertiser));
                                    } catch (Exception e) {
                                        Intent intent = new Intent(mContext, AdWebViewActivity.class);
                                        intent.putExtra("url", advertiser);
                                        mContext.startActivity(intent);
                                        LOG.e(TAG, e.getLocalizedMessage(), e);
                                    }
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    // Releases the guard key, cancels the timeout and reports the exception
                    // message as a load failure.
                    if (mContainer != null) {
                        Integer position = (Integer) mContainer.getTag();
                        if (position != null) {
                            ApiAdInit.loadHashCode.remove(mPosId + position);
                        }
                    }
                    e.fillInStackTrace();
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    callbackOnLoadFail(SourceEnum.API_AD.toString(), mPosId, e.getLocalizedMessage());
                }

            }

            @Override
            public void onError(int code, String message) {
                LOG.i(TAG, message);
                if (mContainer != null) {
                    Integer position = (Integer) mContainer.getTag();
                    if (position != null) {
                        ApiAdInit.loadHashCode.remove(mPosId + position);
                    }
                }
                mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                callbackOnLoadFail(SourceEnum.API_AD.toString(), mPosId, message);
            }
        });
    }

    @Override
    public void show() {
        if (convertView == null) {
            LOG.i(TAG, "AD not prepared ...");
            return;
        }else {
            Integer position = (Integer) mContainer.getTag();
            if (position != null) {
                ApiAdInit.loadHashCode.remove(mPosId + position);
            }
        }
        try {
            // The container is made visible and relaid out before the view is added. Any
            // Throwable, such as adding a view that already has a parent, is only logged.
            mContainer.setVisibility(View.VISIBLE);
            mContainer.destroyDrawingCache();
            mContainer.requestLayout();
            mContainer.invalidate();
            mContainer.addView(convertView);
        } catch (Throwable e) {
            LOG.e(TAG, "show AD failed: " + e);
        }
    }

    @Override
    public void close() {
        if (mContainer != null && mContainer.getVisibility() == View.VISIBLE) {
            removeAdViews();
        }
    }

    /**
     * The removal runs on the UI thread through UiUtils, and a missing container is skipped.
     */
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

    /**
     * Must be called before load(), because load() reads this value when it chooses the layout.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadCache(int slotWidth) throws Exception {

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
    }

    @Override
    public void setSlotViewSize(int slotWidth, int slotHeight) {

    }

    @Override
    public void setContainerView(ViewGroup view) {
        this.mContainer = view;
    }

    /**
     * Fills the gallery layout: the text view gets the news title, the more view gets the button
     * text, and the icon gets the cover image at value1.
     */
    private void buildBannerNative(String nativeTitle, String nativeDesc, String value, String value1) {
        ImageView icon = convertView.findViewById(R.id.ad_gallery_icon);
        TextView title = convertView.findViewById(R.id.ad_gallery_text);
        TextView more = convertView.findViewById(R.id.ad_gallery_more);
        title.setText(nativeTitle);
        more.setText(value);
        ((RequestBuilder<?>) mRequestManager.load(value1).centerCrop()).into(icon);
    }

    @Override
    public void onSplashCLose(String source, String posId) {
        callbackOnClosed();
    }

    @Override
    public void onSplashCLick(String source, String posId, HashMap<String, String> extras) {
        callbackOnAdClicked(source, posId);
    }
}
