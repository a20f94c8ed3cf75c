/*
 * Full-screen variant of the unified native ad. It takes its ad view from the cache with view type
 * 2. In setAdLayout it sizes the background frame and media to the ad's picture and picks one of
 * two styles at random. setAdLayout runs from renderAdUi after the base class has found and filled
 * the views, so mCustomContainer, mTextDesc2, adBtnLayout and diffuseView are set by then.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldarel.android.p1.R;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtNativeUnifiedFullAD2 extends GdtNativeUnifiedBaseAD2 implements NativeExpressAd, GdtNativeUnifiedADCache.UnifiedADCacheListener {
    private MediaView gdtMediaView;

    public GdtNativeUnifiedFullAD2(Activity activity) {
        super(activity);
    }
    public GdtNativeUnifiedFullAD2(Context context) {
        super(context);
    }
    @Override
    public View getAdView() {
        // Needs unifiedADCache, which load or loadCache creates before any ad is shown.
        return unifiedADCache.getAdView(2);
    }

    @Override
    public void setAdLayout(NativeUnifiedADData ad) {
        gdtMediaView = mCustomContainer.findViewById(R.id.gdt_media_view);
        // The second description must sit in a RelativeLayout, since its params are cast to that
        // type; its top margin is changed in place below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextDesc2.getLayoutParams();
        View view = (FrameLayout)mCustomContainer.findViewById(R.id.full_ad_bg);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The background frame takes the picture size plus 8 dp of height: a 1280x720 picture
        // gives a width of 1280 and a height of 720 plus dp2px(8).
        params2.height= (int) (ad.getPictureHeight()+ UiUtils.dp2px(mContext,8.0));
        params2.width= (int) ad.getPictureWidth();
        int bgres=R.drawable.native_ad_fullscreen_center_bg;
        view.setBackgroundResource(bgres);
        ImageView imageArrow=mCustomContainer.findViewById(R.id.native_ad_start);
        // getRandom returns 1 to 50, so each style wins for 25 of the 50 values. The odd style
        // shows the arrow and drops the second description to 155 dp. It also moves the background
        // onto the container, hides the first description, and pulses the button instead of
        // running the diffuse effect.
        if (getRandom()%2==1){
            imageArrow.setVisibility(View.VISIBLE);
            params.topMargin=UiUtils.dp2px(mContext,155.0);
            view.setBackground(null);
            mCustomContainer.setBackgroundResource(R.drawable.native_ad_fullscreen_bg2);
            mTextDesc.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams=null;
            // Type 2 sizes the video view; every other type sizes the poster.
            if (ad.getAdPatternType() == 2) {
                layoutParams = gdtMediaView.getLayoutParams();
            }else{
                layoutParams=mImagePoster.getLayoutParams();
            }
            // The media is dp2px(36) narrower than the value from getScreenWidthDp, and its height
            // keeps the picture's aspect ratio: a width of 1000 for a 1280x720 picture gives
            // 1000/1280*720 = 562.5, truncated to 562.
            layoutParams.width = (int) (UiUtils.getScreenWidthDp(mActivity==null?mContext:mActivity)-UiUtils.dp2px(mActivity==null?mContext:mActivity,36.0));
            layoutParams.height=(int) (((float) layoutParams.width/ad.getPictureWidth())*ad.getPictureHeight());
            adBtnLayout.setBackgroundResource(R.drawable.btn_bg_creative);
            diffuseView.stop();
            buttonAnimation(mCustomContainer.findViewById(R.id.btn_listitem_creative));
        }else{
            // The even style uses a 20 dp margin and inset, keeps the first description, restores
            // the frame background, and starts the diffuse effect.
            params.topMargin=UiUtils.dp2px(mContext,20.0);
            ViewGroup.LayoutParams layoutParams=null;
            if (ad.getAdPatternType() == 2) {
                layoutParams = gdtMediaView.getLayoutParams();
            }else{
                layoutParams=mImagePoster.getLayoutParams();
            }

            layoutParams.width=(int) (UiUtils.getScreenWidthDp(mActivity==null?mContext:mActivity)-UiUtils.dp2px(mActivity==null?mContext:mActivity,20.0));
            layoutParams.height=(int) (((float) layoutParams.width/ad.getPictureWidth())*ad.getPictureHeight());
            imageArrow.setVisibility(View.GONE);
            mTextDesc.setVisibility(View.VISIBLE);
            mCustomContainer.setBackgroundResource(R.drawable.native_ad_fullscreen_bg);
            view.setBackgroundResource(bgres);
            adBtnLayout.setBackgroundResource(R.drawable.btn_bg_creative2);

            diffuseView.start();
        }

        LOG.d(TAG,"layoutParams width="+params2.width+",height="+params2.height+","+ ad.getPictureHeight());
    }

}
