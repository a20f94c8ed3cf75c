/*
 * Loads a Pangle native ad and shows it inside the container given by setContainerView, inflating
 * one of two item layouts chosen by setLayoutType. load rejects posId "110", then on the UI thread
 * picks layoutId, reports the SDK version and calls loadExpressAd. loadExpressAd clears the
 * container, reports the load attempt and requests the ad; its listener inflates convertView,
 * binds the ad's text, icon, logo and media view in bindData, then calls show. setContainerView
 * and setLayoutType have to come before load, because the layout is picked during load and show
 * writes into mContainer. Load, click, show and close events go out through BasicAd callbacks
 * tagged with the PANGLE source and mPosId.
 */
package com.obmevel.android.p1.ad.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarel.android.p1.R;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeExpressAd extends BasicAd implements NativeExpressAd {
    /**
     * Host for the ad view: removeAdViews empties it and show adds convertView to it.
     */
    private ViewGroup mContainer;
    /**
     * View inflated by the latest successful load; until a load succeeds it is null, and show only
     * logs.
     */
    View convertView;
    /**
     * Layout resource inflated in onAdLoaded, set inside load from layoutType.
     */
    private int layoutId;
    /**
     * Value 7 selects the bottom layout; any other value, including the default 0, selects the
     * list-item layout.
     */
    private int layoutType;
    /**
     * Glide request manager built from mContext, used to load the ad icon into the image view.
     */
    private RequestManager mRequestManager;
    private TextView mCreativeButton;

    /**
     * Both constructors build mRequestManager from mContext, so mContext has to be set first; this
     * one assigns the activity to it after super.
     */
    public PangleNativeExpressAd(Activity context) {
        super(context, "PangleNativeExpressAd");
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    public PangleNativeExpressAd(Context context) {
        super(context, "PangleNativeExpressAd");
        mRequestManager = Glide.with(mContext);
    }

    /**
     * 将 Native 广告的网盟 logo View 添加到指定布局容器
     *
     * @param container
     * @param pagNativeAdData
     */
    private void addAdLogoView(RelativeLayout container, PAGNativeAdData pagNativeAdData) {
        // With no ad data there is no logo; a null container or a null logo view also skips the
        // add.
        if (pagNativeAdData == null) {
            return;
        }
        ImageView pangleAdLogoView = (ImageView) pagNativeAdData.getAdLogoView();
        if (container != null && pangleAdLogoView != null) {
            // The SDK's logo view fills the whole logo parent.
            container.addView(pangleAdLogoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 绑定广告数据
     *
     * @param convertView
     * @param pagNativeAd
     * @param adDat
     * @param tt_ad_logoParent
     * @param ttCreativeBtn
     * @param tt_ad_dislike
     * @param tt_ad_title
     * @param tt_ad_desc
     * @param tt_ad_image
     */
    private void bindData(
            View convertView,
            PAGNativeAd pagNativeAd,
            PAGNativeAdData adDat,
            RelativeLayout tt_ad_logoParent,
            TextView ttCreativeBtn,
            ImageView tt_ad_dislike,
            TextView tt_ad_title,
            TextView tt_ad_desc,
            ImageView tt_ad_image
    ) {
        // 将 Pangle 网盟 提供的 logo 添加到布局中
        addAdLogoView(tt_ad_logoParent, pagNativeAd.getNativeAdData());

        // 可以被点击的 view, 也可以把 convertView 放进来意味整个item可被点击
        List<View> clickViewList = new ArrayList<>();
        // Adding the root view makes the whole item clickable.
        clickViewList.add(convertView);

        // 触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        // Only the call-to-action button is registered as the creative trigger.
        creativeViewList.add(ttCreativeBtn);

        // Registers the root view with the SDK; the listener below turns SDK events into BasicAd
        // callbacks: click goes to callbackOnAdClicked, dismiss to callbackOnClosed, show to
        // callbackOnAdShowed.
        pagNativeAd.registerViewForInteraction(
                // 广告externalView 事件监听
                (ViewGroup) convertView,
                // 可被点击的触发容器
                clickViewList,
                creativeViewList,
                tt_ad_dislike,
                new PAGNativeAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (null != adDat) {
                            Log.e(TAG, "ad title:" + adDat.getTitle() + ",onAdClicked");
                        }
                        callbackOnAdClicked(SourceEnum.PANGLE.toString(), mPosId);
                    }

                    @Override
                    public void onAdDismissed() {
                        if (null != adDat) {
                            Log.e(TAG, "ad title:" + adDat.getTitle() + ",onAdDismissed");
                        }
                        callbackOnClosed();
                    }

                    @Override
                    public void onAdShowed() {
                        if (null != adDat) {
                            Log.e(TAG, "ad title:" + adDat.getTitle() + ",onAdShowed");
                        }
                        callbackOnAdShowed(SourceEnum.PANGLE.toString(), mPosId);
                    }
                });

        // The dislike icon was registered above as the close control, so it is made visible.
        if (tt_ad_dislike != null) {
            tt_ad_dislike.setVisibility(View.VISIBLE);
        }
        // Text, icon and button label are only filled when ad data exists; otherwise the views
        // keep their layout defaults.
        if (null != adDat) {
            tt_ad_title.setText(adDat.getTitle());
            tt_ad_desc.setText(adDat.getDescription());

            PAGImageItem icon = adDat.getIcon();
            if (icon != null) {
                // Glide loads the icon asynchronously; if the ad has no icon, the image view is
                // left untouched.
                mRequestManager.load(icon.getImageUrl()).into(tt_ad_image);
            }
            ttCreativeBtn.setText(adDat.getButtonText());
        }
    }

    private void loadExpressAd(String posId) {
        LOG.i(TAG, "load native express AD: posId=" + posId);

        // Clearing the container first stops a reload from stacking a second ad view under the old
        // one; the removal is posted to the UI thread.
        removeAdViews();
        PAGNativeRequest request = new PAGNativeRequest();
        // The load attempt is reported before the request is sent, so it comes before any success
        // or failure callback.
        callbackToLoad(SourceEnum.PANGLE.toString(), mPosId);
        PAGNativeAd.loadAd(posId, request, new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                // A null ad counts as a load failure, and no view is inflated.
                if (null == pagNativeAd) {
                    LOG.i(TAG, "on FeedAdLoaded: ad is null!");
                    callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, "on FeedAdLoaded: ad is null!");
                    return;
                }
                // Success is reported before the view is inflated and bound; the third argument
                // repeats mPosId.
                callbackOnLoadSuccess(SourceEnum.PANGLE.toString(), mPosId, mPosId);
                // Inflated with no parent and attachToRoot false, so the container supplies layout
                // params when show adds it.
                convertView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
                // The layout's own attribution view is hidden.
                convertView.findViewById(R.id.ad_attribution).setVisibility(View.GONE);
                ImageView tt_ad_dislike = convertView.findViewById(R.id.iv_listitem_dislike);
                TextView tt_ad_title = convertView.findViewById(R.id.tv_listitem_ad_title);
                TextView tt_ad_desc = convertView.findViewById(R.id.tv_listitem_ad_desc);
                FrameLayout tt_ad_video = convertView.findViewById(R.id.iv_listitem_video);
                ImageView tt_ad_image = convertView.findViewById(R.id.iv_listitem_icon);
                mCreativeButton = convertView.findViewById(R.id.tt_creative_btn);
                RelativeLayout tt_ad_logoParent = convertView.findViewById(R.id.tt_ad_logo);
                // pagNativeAd is known to be non-null here, so only the ad data decides; without
                // it the view is inflated but never shown.
                if (pagNativeAd != null && pagNativeAd.getNativeAdData() != null) {
                    PAGNativeAdData message_tt_ad_data = pagNativeAd.getNativeAdData();
                    bindData(convertView, pagNativeAd, message_tt_ad_data, tt_ad_logoParent, mCreativeButton, tt_ad_dislike, tt_ad_title, tt_ad_desc, tt_ad_image);
                    // native 视频view添加
                    if (null != tt_ad_video) {
                        View view = message_tt_ad_data.getMediaView();
                        // 防止重复添加
                        if (view != null && view.getParent() == null) {
                            tt_ad_video.removeAllViews();
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.gravity = Gravity.CENTER;
                            tt_ad_video.addView(view, lp);
                        }
                    }
                    // show posts the container update to the UI thread.
                    show();
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code is dropped; only the message goes to the failure callback.
                LOG.i(TAG, s);
                callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, s);
            }
        });
    }

    private void removeAdViews() {
        // The removal runs on the UI thread; if no container is set, nothing happens.
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null)
                    mContainer.removeAllViews();
            }
        });
    }


    @Override
    public void close() {
        // Only empties the container; convertView is kept, so a later show adds the same view
        // again.
        removeAdViews();
    }

    @Override
    public void load(final int slotWidth) throws Exception {
        // posId "110" is rejected with callbackOnError before any load callback or UI work.
        if ("110".equals(mPosId)) {
            // 对于无效 posId, 不尝试加载
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // slotWidth is only logged; it does not affect the layout or the request.
        LOG.d(TAG, "load native express AD: mSlotWidth=" + slotWidth);

        UiUtils.runOnUiThread(mContext, new Implementable("load") {
            @Override
            public void implement() {
                // The layout is chosen at load time, so a setLayoutType call made after load only
                // affects the next load.
                if (layoutType == 7) {//底部导航广告类型
                    layoutId = R.layout.pangle_bottom_feed_ad_view;
                } else {
                    layoutId = R.layout.new_api_listitem_pangle_feed_ad_view;
                }

                // The SDK version is reported on every load, before the request.
                callbackSetSdkVersion(SourceEnum.PANGLE.toString(), PAGSdk.getSDKVersion());
                loadExpressAd(mPosId);
            }
        });

    }

    /**
     * No cache path exists; this and the empty setters below do nothing.
     */
    @Override
    public void loadCache(int slotWidth) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mContext, new Implementable("show") {
            @Override
            public void implement() {
                // If nothing has loaded yet, show only logs.
                if (convertView != null) {
                    try {
                        // Any Throwable from the container is caught and logged, for example a
                        // null mContainer, or IllegalStateException when convertView is still
                        // attached from an earlier show.
                        mContainer.setVisibility(View.VISIBLE);
                        mContainer.addView(convertView);
                    } catch (Throwable throwable) {
                        LOG.e(TAG, "show AD failed: " + throwable);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                }
            }
        });
    }}
