/*
 * Renders one GDT unified native ad into a host container and reports its life cycle through the
 * BasicAd callbacks. load and loadCache take an ad from a per-posId GdtNativeUnifiedADCache. When
 * nothing is cached, the cache is asked to fetch, and it answers through onADLoaded or onNoAD. A
 * fetched ad is posted to a main-looper Handler, which destroys the previously held ad and calls
 * showAd. The subclass supplies the ad view through getAdView and sizes it in setAdLayout, while
 * this class fills text and images, binds clicks and, for video ads, binds the MediaView.
 * setContainerView must run before any ad is shown, because the ad view is added to that root.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.soldarel.android.p1.R;
import com.bumptech.glide.Glide;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.widget.DiffuseView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must return, from getAdView, a view that contains every id looked up in initAdView
 * and showAd.
 */
public abstract class GdtNativeUnifiedBaseAD2  extends BasicAd implements NativeExpressAd, GdtNativeUnifiedADCache.UnifiedADCacheListener {
    protected TextView mTextDesc2;
    protected TextView mTextDesc;
    protected ImageView mImagePoster;
    protected RelativeLayout mCustomContainer;
    protected FrameLayout adBtnLayout;
    protected DiffuseView diffuseView;
    /**
     * When true, load and loadCache report a load failure and return before touching the cache.
     */
    private boolean mMewUserProtect = false;
    /**
     * Created lazily in load or loadCache through getInstance(context, mPosId), with this object
     * registered as its listener; subclasses read it in getAdView, so it is null until one of
     * those calls has run.
     */
    protected GdtNativeUnifiedADCache unifiedADCache;
    /**
     * The ad currently held; it is destroyed before being replaced in load, loadCache and the
     * MSG_INIT_AD handler, and again in close.
     */
    private NativeUnifiedADData mAdData;
    private MediaView mMediaView;
    private NativeAdContainer mContainer;
    private ImageView mImageLogo;
    private TextView mTextTitle;
    private TextView mTextAdSource;
    /**
     * Host container from setContainerView; initAdView empties it and adds the ad view, so it must
     * be set before an ad is shown.
     */
    private ViewGroup mRoot;


    public GdtNativeUnifiedBaseAD2(Activity activity) {
        super(activity,"GdtNativeUnifiedAD2");
    }
    public GdtNativeUnifiedBaseAD2(Context context) {
        super(context,"GdtNativeUnifiedAD2");
    }
    @Override
    public void setNewUserProtect(boolean mewUserProtect) {
        this.mMewUserProtect = mewUserProtect;
    }

    /**
     * Attaches the video to mMediaView with the options from getVideoOption; the listener only
     * logs playback events.
     */
    private void bindMediaView(NativeUnifiedADData ad) {
            VideoOption videoOption = getVideoOption();
            ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                public void onVideoClicked() {
                    LOG.d(TAG, "onVideoClicked");
            }

            public void onVideoCompleted() {
                    LOG.d(TAG, "onVideoCompleted: ");
            }

            public void onVideoError(AdError adError) {
                    LOG.d(TAG, "onVideoError: ");
            }

            public void onVideoInit() {
                    LOG.d(TAG, "onVideoInit: ");
            }

            public void onVideoLoaded(int i) {
                    LOG.d(TAG, "onVideoLoaded: ");
            }

            public void onVideoLoading() {
                    LOG.d(TAG, "onVideoLoading: ");
            }

            public void onVideoPause() {
                    LOG.d(TAG, "onVideoPause: ");
            }

            public void onVideoReady() {
                    LOG.d(TAG, "onVideoReady");
            }

            public void onVideoResume() {
                    LOG.d(TAG, "onVideoResume: ");
            }

            public void onVideoStart() {
                    LOG.d(TAG, "onVideoStart");
            }

            public void onVideoStop() {
                    LOG.d(TAG, "onVideoStop");
            }
        });
    }
    @Nullable
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(false);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    private void initAd(NativeUnifiedADData ad) throws Exception {
        showAd(ad);
    }

    /**
     * Looks up every child view in the subclass's view, clears content left by an earlier ad, then
     * makes that view the only child of mRoot; it runs at the start of every showAd.
     */
    private void initAdView() {
        View adView=getAdView();
        mMediaView = adView.findViewById(R.id.gdt_media_view);
        mImagePoster = adView.findViewById(R.id.img_poster);

        mContainer = adView.findViewById(R.id.native_ad_container);
        mCustomContainer=adView.findViewById(R.id.custom_container);
        mImageLogo = adView.findViewById(R.id.iv_listitem_icon);
        mTextTitle = adView.findViewById(R.id.tv_listitem_ad_title);
        mTextDesc = adView.findViewById(R.id.tv_listitem_ad_desc);
        mTextAdSource = adView.findViewById(R.id.tv_listitem_ad_source);
        mTextDesc2 = adView.findViewById(R.id.tv_listitem_ad_desc2);
        adBtnLayout=adView.findViewById(R.id.ad_btn_layout);
        diffuseView=adView.findViewById(R.id.diffuse_view);
        resetAdViews();
        mRoot.removeAllViews();
        mRoot.addView(adView);
    }
    private void layoutWithOrientation() {
          int height=Math.min( Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
          mCustomContainer.post(new Runnable() {
              @Override
              public void run() {
                  Configuration configuration = mContext.getResources().getConfiguration();
                  ViewGroup.LayoutParams layoutParams = mCustomContainer.getLayoutParams();

                  if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                      layoutParams.height = height;
                  } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                  }
                  mCustomContainer.setLayoutParams(layoutParams);
              }
          });

    }
    /**
     * Pulses the view endlessly between 88% and 100% of its size around its centre: each 500 ms
     * scale-up is followed by a reversed scale-down.
     */
    public void buttonAnimation(View view ){
        Animation animation= new android.view.animation.ScaleAnimation(0.88f,1.0f , 0.88f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Fills the views according to the ad's pattern type. Types 1 and 2 show the poster with a
     * rounded icon and image. Type 4 clears the poster and loads only an unrounded icon. Any other
     * type leaves the text and images empty. setAdLayout is called in every case so the subclass
     * can size the views.
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        int pictureType = ad.getAdPatternType();
        if (pictureType == 1 || pictureType == 2 ) {
            mImagePoster.setVisibility(View.VISIBLE);
            LOG.d(TAG,"mImagePoster="+ ad.getImgUrl()+",ad="+ ad.getPictureWidth()+","+ ad.getPictureHeight());
            Glide.with(mContext).load(ad.getIconUrl()).transform(new RoundedCorners(10)).into(mImageLogo);
            Glide.with(mContext).load(ad.getImgUrl()).transform(new RoundedCorners(18)).into(mImagePoster);
            mTextTitle.setText(ad.getTitle());
            mTextDesc.setText(ad.getDesc());
            // The second description view is optional in the layout, hence the null check.
            if (mTextDesc2!=null){
                mTextDesc2.setText(ad.getDesc());
            }
            // The title is written to both the title view and the source view.
            mTextAdSource.setText(ad.getTitle());
        } else {
            if (pictureType == 4) {
                mImagePoster.setImageBitmap(null);
                Glide.with(mContext).load(ad.getIconUrl()).into(mImageLogo);
                mTextTitle.setText(ad.getTitle());
                mTextDesc.setText(ad.getDesc());
                if (mTextDesc2!=null){
                    mTextDesc2.setText(ad.getDesc());
                }
                mTextAdSource.setText(ad.getTitle());
            }
        }
        setAdLayout( ad);
    }

    /**
     * Clears images and texts left from an earlier ad; each field is null-checked because close
     * and load may run before initAdView has found the views. The source text is not cleared.
     */
    private void resetAdViews() {
        if (mImagePoster!=null){
            mImagePoster.setImageBitmap(null);
        }
        if (mImageLogo!=null){
            mImageLogo.setImageBitmap(null);
        }
        if (mTextTitle!=null){
            mTextTitle.setText("");
        }
        if (mTextDesc!=null){
            mTextDesc.setText("");
        }
        if (mTextDesc2!=null){
            mTextDesc2.setText("");
        }
    }

    /**
     * Must return the view holding the ids used in initAdView and showAd.
     */
    public abstract View getAdView();

    /**
     * Called at the end of renderAdUi, after the views are found and filled, to size and style
     * them for this ad.
     */
    public abstract void setAdLayout(NativeUnifiedADData ad);


    /**
     * Builds, binds and reports one ad. The order matters: the views must exist and be filled
     * before bindAdToView registers them as clickable.
     */
    private void showAd(NativeUnifiedADData ad) throws Exception {
        initAdView();
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<>();

        // Clicks on the icon and source row, the title and button row, and the whole custom
        // container all go to the ad.
        clickableViews.add(mContainer.findViewById(R.id.icon_source_layout));
        clickableViews.add(mContainer.findViewById(R.id.ad_title_creative_btn_layout));
        clickableViews.add(mCustomContainer);

        List<View> clickableExcludeViews = new ArrayList<>();
        List<ImageView> creativeViews = new ArrayList<>();
        // For pattern types 1 and 4 the poster becomes a creative image that the SDK fills through
        // bindImageViews; otherwise type 2 takes the video path below.
        if (ad.getAdPatternType() == 1|| ad.getAdPatternType() == 4 ) {
            clickableViews.add(mImagePoster);
            creativeViews.add(mImagePoster);
        }

        ad.bindAdToView(mContext, mContainer, null, clickableViews, clickableExcludeViews);
        if (!creativeViews.isEmpty()) {
            ad.bindImageViews(creativeViews, 0);
        } else {
            // For type 2 the handler swaps the poster for the media view, and then the video is
            // bound.
            if (ad.getAdPatternType() == 2) {
                mHandler.sendEmptyMessage(MSG_VIDEO_START);
                bindMediaView(ad);
            } else {
                if (ad.getAdPatternType() == 1 ||ad.getAdPatternType() == 4 ) {
                    clickableViews.add(mImagePoster);
                }
            }
        }
        // The ad is reported as shown right after binding, without waiting for onADExposed.
        callbackOnAdShowed(SourceEnum.GDT.toString(),mPosId);

        // Registered after bindAdToView; clicks and errors are forwarded to the BasicAd callbacks,
        // while exposure and status changes are only logged.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            public void onADExposed() {
                LOG.d(TAG, "onADExposed: ");
            }

            public void onADClicked() {
                callbackOnAdClicked(SourceEnum.GDT.toString(),mPosId);
                // This destroys the ad held in mAdData, which also holds an ad rendered from
                // onADLoaded once its message is handled.
                if (mAdData!=null){
                    mAdData.destroy();
                }
                LOG.d(TAG, "onADClicked:  clickUrl: ");
            }

            public void onADError(AdError adError) {
                // SDK errors reach the caller as an exception whose message is the error code, a
                // colon, then the error message.
                callbackOnError(new Exception(adError.getErrorCode()+":"+adError.getErrorMsg()));
                LOG.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            public void onADStatusChanged() {
                LOG.d(TAG, "onADStatusChanged: ");
            }
        });
        ArrayList<View> ctaViews = new ArrayList<>();
        ad.bindCTAViews(ctaViews);
        if (!TextUtils.isEmpty(ad.getCTAText())) {
        }


    }
    /**
     * 设置主页面的容器
     */
    @Override
    public void setContainerView(ViewGroup root) {
        this.mRoot = root;
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }
    @Override
    public void onADLoaded(NativeUnifiedADData ad) {
        LOG.d(TAG,"onADLoaded");
        if (ad!=null){
            callbackOnLoadSuccess(SourceEnum.GDT.toString(),mPosId,String.valueOf(ad.getAdPatternType()));
            Message msg = Message.obtain();
            msg.what = MSG_INIT_AD;
            msg.obj = ad;
            mHandler.sendMessage(msg);
        }else{
            callbackOnLoadFail(SourceEnum.GDT.toString(),mPosId,"mAdData = null");
        }
        if (unifiedADCache!=null){
            unifiedADCache.loadAd(false);
        }

    }

    /**
     * Returns an integer from 1 to 50: Math.random() lies in [0,1), so times 50 plus 1 lies in
     * [1,51), and the cast truncates. 25 of the 50 values are odd.
     */
    public int getRandom() {
        return (int)(Math.random() * 50 + 1);
    }
    @Override
    public void load(int count) throws Exception {
        if (mMewUserProtect){
            callbackOnLoadFail(SourceEnum.GDT.toString(),mPosId,"mMewUserProtect="+mMewUserProtect);
            return;
        }

        // A posId of "110" is refused through the error callback rather than as a load failure.
        if ("110".equals(mPosId)) {
            Exception error = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(error);
            return;
        }
        if (unifiedADCache == null) {
            // mContext is preferred; the activity is used only when no context was given.
            Context context=this.mContext==null?this.mActivity:mContext;
            unifiedADCache = GdtNativeUnifiedADCache.getInstance(context, mPosId);
            unifiedADCache.setUnifiedADCacheListener(this);
        }

        // Any earlier ad is cleared from the views and destroyed before a new one is taken, so at
        // most one ad is held.
        if (mAdData !=null){
            resetAdViews();
            mAdData.destroy();
            mAdData =null;
        }
        if (unifiedADCache != null){
            mAdData = unifiedADCache.getAdData();
            if (mAdData == null) {
                unifiedADCache.loadAd(true);
            }else{
                // The cached ad is shown first, then the cache is refilled with false, then
                // success is reported with the pattern type as a string, e.g. "2" for the video
                // path.
                resetAdViews();
                showAd(mAdData);
                unifiedADCache.loadAd(false);
                callbackOnLoadSuccess(SourceEnum.GDT.toString(),mPosId,String.valueOf(mAdData.getAdPatternType()));
            }
            callbackToLoad(SourceEnum.GDT.toString(),mPosId);

        }else{
            LOG.d(TAG,"unifiedADCache == null");
            callbackOnError(new Exception("unifiedADCache == null"));
        }

    }
    @Override
    public void loadCache(int count) throws Exception {
        if (mMewUserProtect){
            callbackOnLoadFail(SourceEnum.GDT.toString(),mPosId,"mMewUserProtect="+mMewUserProtect);
            return;
        }
        if ("110".equals(mPosId)) {
            Exception error = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(error);
            return;
        }
        if (unifiedADCache == null) {
            Context context=this.mContext==null?this.mActivity:mContext;
            unifiedADCache = GdtNativeUnifiedADCache.getInstance(context, mPosId);
            unifiedADCache.setUnifiedADCacheListener(this);
        }

        if (mAdData !=null){
            resetAdViews();
            mAdData.destroy();
            mAdData =null;
        }
        if (unifiedADCache != null){
            mAdData = unifiedADCache.getAdData();
            if (mAdData == null) {
                unifiedADCache.loadAd(false);
            }
            callbackToLoad(SourceEnum.GDT.toString(),mPosId);
        }else{
            LOG.d(TAG,"unifiedADCache == null");
            callbackOnError(new Exception("unifiedADCache == null"));
        }

    }
    @Override
    public  void show() {

    }

    /** 广告请求失败调用*/
    @Override
    public void onNoAD(AdError adError) {
        LOG.d(TAG,"onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
        callbackOnLoadFail(SourceEnum.GDT.toString(),mPosId,adError.getErrorCode()+":"+adError.getErrorMsg());
    }
    /**
     * Clears and destroys the current ad, and stops the button animation and the diffuse effect
     * that a subclass may have started.
     */
    @Override
    public void close() {
        resetAdViews();
        if (mAdData !=null){
            mAdData.destroy();
        }
        if (adBtnLayout!=null){
            adBtnLayout.clearAnimation();
        }
        if (diffuseView!=null){

            diffuseView.stop();
        }
    }




    /**
     * Runs on the main looper, so the rendering triggered from onADLoaded happens on the UI
     * thread. MSG_INIT_AD destroys the held ad only if the new one is a different object, then
     * stores and shows the new one. An exception thrown while showing is printed, and the message
     * still completes.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    if (mAdData != null && mAdData != ad) {
                        mAdData.destroy();
                    }
                    mAdData = ad;
                    LOG.d(TAG,String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)", ad.getPictureWidth(), ad.getPictureHeight()));
                    try {
                        initAd(ad);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LOG.d(TAG,"eCPMLevel = " + ad.getECPMLevel() + " , videoDuration = " + ad.getVideoDuration());
                    break;
                case MSG_VIDEO_START:
                    LOG.d(TAG,"MSG_VIDEO_START");
                    // Sent by showAd for type 2: hides the poster and shows the media view.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMAGE_START:
                    LOG.d(TAG,"MSG_IMAGE_START");
                    mImagePoster.setVisibility(View.VISIBLE);
                    mMediaView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });


    /**
     * Values for msg.what; they only need to be distinct.
     */
    private static final int MSG_IMAGE_START = 2;
    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
}
