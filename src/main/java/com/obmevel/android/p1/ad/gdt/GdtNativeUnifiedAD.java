/*
 * Shows one native feed ad from the GDT (qq.e) SDK in views supplied by the host, and takes its
 * ads from the shared GdtNativeUnifiedADCache. load() renders a cached ad at once. With nothing
 * cached, it asks the cache to fetch with refresh on, so the cache's result reaches onADLoaded or
 * onNoAD here. onADLoaded posts the ad to a main-looper Handler, which calls initAd and then
 * showAd. showAd fills text and images through renderAdUi, binds click, video and event listeners,
 * and sets the CTA and download button labels. After each delivered or cached ad the cache is
 * refilled with refresh off, and onResume and close act on whatever ad mAdData holds at that
 * moment.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 带缓存-GdtNativeUnifiedAD
 */
public class GdtNativeUnifiedAD extends BasicAd implements INativeUnifiedAD, GdtNativeUnifiedADCache.UnifiedADCacheListener {
    /**
     * Message codes handled by mHandler: MSG_INIT_AD renders the ad carried in msg.obj, and the
     * other two swap visibility between the poster image and the media view.
     */
    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
    private static final int MSG_IMAGE_START = 2;
    /**
     * The ad currently shown or held; load and loadCache reset the views and destroy it before
     * taking a new one from the cache.
     */
    private NativeUnifiedADData mAdData;//广告数据对象
    private NativeAdContainer mContainer;//与广告匹配的容器
    private ImageView mImageLogo;//图标控件
    private TextView mTextTitle;//文字控件
    private TextView mTextDesc;//文字控件
    private Button mDownloadButton;//下载按钮
    private Button mCTAButton;//按钮控件
    private ImageView mImagePoster;//大图控件
    private MediaView mMediaView;//广点通视频控件
    /**
     * Shared cache, obtained lazily on the first load or loadCache call, with this object
     * registered as its listener so fetches made with refresh on report back here.
     */
    private GdtNativeUnifiedADCache unifiedADCache;

    public GdtNativeUnifiedAD(Activity activity) {
        super(activity, GdtNativeUnifiedAD.class.getSimpleName());
    }

    public GdtNativeUnifiedAD(Context context) {
        super(context, GdtNativeUnifiedAD.class.getSimpleName());
    }

    /**
     * 优量汇广告参数设置
     */
    @Nullable
    public static VideoOption getVideoOption() {
        // Builds a fresh option set on every call: autoplay policy ALWAYS and muted, with cover
        // image and progress bar, and tapping the video opens no detail page.
        VideoOption.Builder builder = new VideoOption.Builder();
        //************************************************************
        // 功能开关
        // 自动播放策略配置
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        // 是否静音
        builder.setAutoPlayMuted(true);
        // 竖版视频广告时，是否显示视频封面图
        builder.setNeedCoverImage(true);
        // 是否显示视频进度条
        builder.setNeedProgressBar(true);
        // 是否支持视频点击
        builder.setEnableDetailPage(false);
        // 精细控制场景是否支持视频点击，包括点击视频、点击视频控制按钮是否支持点击到落地页
        builder.setEnableUserControl(false);
        return builder.build();
    }

    /**
     * Bound to the main looper, so every view change it makes runs on the UI thread whichever
     * thread sends the message; returning false lets the Handler's own handleMessage run too,
     * which does nothing here.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData mAdData = (NativeUnifiedADData) msg.obj;
                    LOG.d(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)", mAdData.getPictureWidth(), mAdData.getPictureHeight()));
                    // Exceptions from rendering, such as the one showAd throws for the three-image
                    // type, are caught and printed here, so they never reach the code that posted
                    // the message.
                    try {
                        initAd(mAdData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LOG.d(TAG, "eCPMLevel = " + mAdData.getECPMLevel() + " , videoDuration = " + mAdData.getVideoDuration());
                    break;
                case MSG_VIDEO_START:
                    LOG.d(TAG, "MSG_VIDEO_START");
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMAGE_START:
                    LOG.d(TAG, "MSG_IMAGE_START");
                    mImagePoster.setVisibility(View.VISIBLE);
                    mMediaView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });
    /**
     * When true, load and loadCache report a load failure and return before the cache is touched;
     * set through setNewUserProtect.
     */
    private boolean mMewUserProtect = false;

    private void initAd(NativeUnifiedADData mAdData) throws Exception {
        showAd(mAdData);
    }

    /**
     * 根据广告类型渲染广告素材（图标、大图、标题、描述）。
     */
    private void renderAdUi(NativeUnifiedADData mAdData) {
        int patternType = mAdData.getAdPatternType();
        switch (patternType) {
            // Video and two-image ads share this path: the poster is sized, and both icon and
            // poster are fetched; the three-image type renders nothing.
            case AdPatternType.NATIVE_VIDEO:
            case AdPatternType.NATIVE_2IMAGE_2TEXT:
                mImagePoster.setVisibility(View.VISIBLE);
                //动态设置图片展示的大小
                ViewGroup.LayoutParams linearParams = mImagePoster.getLayoutParams();
                float screenWidthDp0 = UiUtils.getScreenWidthDp(mActivity == null ? mContext : mActivity);
                float margin = UiUtils.dp2px(mActivity == null ? mContext : mActivity, 20f);
                // The poster width is the screen width value less the margin, and the height keeps
                // the picture's aspect ratio: with picWidth 340 and a 1280x720 picture, picHeight
                // is 340/1280*720 = 191.25, truncated to 191.
                int picWidth = (int) (screenWidthDp0 - margin);
                int picHeight = (int) (((float) picWidth) / mAdData.getPictureWidth() * mAdData.getPictureHeight());
                linearParams.width = picWidth;
                linearParams.height = picHeight;
                LOG.d(TAG, "mImagePoster=" + mAdData.getImgUrl() + ",ad=" + mAdData.getPictureWidth() + "," + mAdData.getPictureHeight());
                //加载图标和大图
                new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        // The bitmap is set only if the target view is still visible when the
                        // request returns, so a view hidden in the meantime stays blank.
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                }.url(mAdData.getIconUrl()).memCache(false).fileCache(true).imageView(mImageLogo).async(mContext == null ? mActivity : mContext);
                new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                }.url(mAdData.getImgUrl()).memCache(false).fileCache(true).imageView(mImagePoster).async(mContext == null ? mActivity : mContext);
                mTextTitle.setText(mAdData.getTitle());
                mTextDesc.setText(mAdData.getDesc());
                break;
            case AdPatternType.NATIVE_1IMAGE_2TEXT:
                //初始化图文素材
                mImagePoster.setImageBitmap(null);
                new BitmapAjaxCallback().targetWidth(0).fallback(0).url(mAdData.getIconUrl()).memCache(false).fileCache(true).imageView(mImageLogo).async(mContext == null ? mActivity : mContext);
                mTextTitle.setText(mAdData.getTitle());
                mTextDesc.setText(mAdData.getDesc());
                break;
            case AdPatternType.NATIVE_3IMAGE:
                break;
        }
    }

    /**
     * Clears the images and texts of whichever views exist, so a new ad never shows leftovers of
     * the previous one; the null checks allow calling it before the views are set.
     */
    private void resetAdViews() {
        if (mImagePoster != null)
            mImagePoster.setImageBitmap(null);
        if (mImageLogo != null)
            mImageLogo.setImageBitmap(null);
        if (mTextTitle != null)
            mTextTitle.setText("");
        if (mTextDesc != null)
            mTextDesc.setText("");
    }

    /**
     * 渲染广告，绑定可点击区域、视频控件、事件监听和 CTA 按钮。
     * 三图类型的广告不支持，会抛出异常。
     */
    private void showAd(NativeUnifiedADData mAdData) throws Exception {
        renderAdUi(mAdData);
        List<View> clickableViews = new ArrayList<>();
        List<View> customClickableViews = new ArrayList<>();
        // The download button is always clickable; the two image types also add the poster before
        // the views are bound.
        clickableViews.add(mDownloadButton);
        switch (mAdData.getAdPatternType()) {
            case AdPatternType.NATIVE_2IMAGE_2TEXT:
            case AdPatternType.NATIVE_1IMAGE_2TEXT:
                clickableViews.add(mImagePoster);
                break;
            case AdPatternType.NATIVE_VIDEO:
                break;
            case AdPatternType.NATIVE_3IMAGE:
                // The three-image type aborts here, before any binding, and leaves the container
                // as it was.
                throw new Exception("has not AdPatternType = NATIVE_3IMAGE");
        }
        mAdData.bindAdToView(mContext == null ? mActivity : mContext, mContainer, null, clickableViews,
                customClickableViews);
        if (mAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // The swap message is queued, so the poster and media view switch visibility only when
            // the main looper handles it, after this method returns if it runs on the main thread.
            mHandler.sendEmptyMessage(MSG_VIDEO_START);
            VideoOption videoOption = getVideoOption();
            mAdData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    LOG.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    LOG.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    LOG.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    LOG.d(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    LOG.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoResume() {
                    LOG.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoPause() {
                    LOG.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoCompleted() {
                    LOG.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoStop() {
                    LOG.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoError(AdError adError) {
                    LOG.d(TAG, "onVideoError: ");
                }

                @Override
                public void onVideoClicked() {
                    LOG.d(TAG, "onVideoClicked");
                }
            });
        } else if (mAdData.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT || mAdData.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT) {
            // Image ads queue the opposite swap: the poster shown and the media view hidden.
            mHandler.sendEmptyMessage(MSG_IMAGE_START);
            clickableViews.add(mImagePoster);
        }
        // Exposure, click and error events go to the BasicAd callbacks, tagged with the GDT source
        // and position id; download status changes refresh the download button label.
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
                LOG.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                LOG.d(TAG, "onADClicked:  clickUrl: ");
                callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
            }

            @Override
            public void onADError(AdError adError) {
                LOG.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                // The error passed on carries the SDK error code, a colon, then the SDK message.
                callbackOnError(new Exception(adError.getErrorCode() + ":" + adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
                // 当广告的下载状态发生变化时回调，常用于更新下载按钮展示
                updateAdAction(mDownloadButton, mAdData);
            }
        });
        // Sets the first label now; later changes arrive through onADStatusChanged.
        updateAdAction(mDownloadButton, mAdData);
        List<View> customClicks = new ArrayList<>();
        customClicks.add(mCTAButton);
        // The CTA button is bound as a call-to-action view separately from the clickable views
        // above.
        mAdData.bindCTAViews(customClicks);
        //设置CTA（行动呼吁).
        String ctaText = mAdData.getCTAText();
        // With CTA text the CTA button shows it; without it, the CTA button is hidden but keeps
        // its layout space, and the download button turns green.
        if (!TextUtils.isEmpty(ctaText)) {
            mCTAButton.setText(ctaText);
            mCTAButton.setVisibility(View.VISIBLE);
        } else {
            mCTAButton.setVisibility(View.INVISIBLE);
            mDownloadButton.setBackgroundColor(Color.GREEN);
        }
        // The container is made visible only after binding and labelling succeed, so a thrown
        // exception leaves it as it was.
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContainerView(Map<String, View> viewMap) throws Exception {
        resetAdViews();
        View gdt_media_view = viewMap.get("gdt_media_view");
        throw new Exception("GDT_MEDIA_VIEW view not instanceof MediaView");
    }

    /**
     * 根据应用下载的不同状态更新按钮文本
     */
    public void updateAdAction(Button button, NativeUnifiedADData nativeUnifiedAdData) {
        // Non-app ads and unlisted status codes both get the browse label; status 4 shows the
        // progress number as a percentage, for example 45 becomes "45%".
        if (!nativeUnifiedAdData.isAppAd()) { //非应用类广告
            button.setText("浏览");
            return;
        }
        switch (nativeUnifiedAdData.getAppStatus()) {
            case 0: //应用未下载
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 4: //下载中
                button.setText(nativeUnifiedAdData.getProgress() + "%");
                break;
            case 8: //下载完成
                button.setText("安装");
                break;
            case 16: //下载失败
                button.setText("下载失败，重新下载");
                break;
            case 32:
                button.setText("下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    /**
     * 获取广告数据：有缓存广告时直接展示，否则加载广告并在回调中展示。
     */
    @Override
    public void load(int enable) throws Exception {
        // Guard checks run in order: new-user protection reports a load failure, posId "110"
        // reports an error, and either one returns before the cache is created.
        if (mMewUserProtect) {
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, "mMewUserProtect=" + mMewUserProtect);
            return;
        }
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        if (null == unifiedADCache) {
            unifiedADCache = GdtNativeUnifiedADCache.getInstance(mContext == null ? mActivity : mContext, mPosId);
            unifiedADCache.setUnifiedADCacheListener(this);
        }
        // Any ad from an earlier load is cleared and destroyed before a new one is taken.
        if (mAdData != null) {
            resetAdViews();
            mAdData.destroy();
            mAdData = null;
        }
        // The media view is made visible before any ad is shown.
        mMediaView.setVisibility(View.VISIBLE);
        if (null != unifiedADCache) {
            // getAdData returns null once the cached ad is older than the cache's expiry, so an
            // expired ad takes the fetch branch.
            mAdData = unifiedADCache.getAdData();
            if (mAdData != null) {
                resetAdViews();
                // A cached ad is shown at once, and a replacement is fetched with refresh off, so
                // its arrival fills the cache without calling back here; success is reported with
                // the pattern type as the extra value.
                showAd(mAdData);
                unifiedADCache.loadAd(false);
                callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, String.valueOf(mAdData.getAdPatternType()));
            } else {
                // With nothing cached, the fetch runs with refresh on, so onADLoaded or onNoAD
                // here receives the result and renders or reports it.
                unifiedADCache.loadAd(true);
            }
            // callbackToLoad is reported in both branches, right after the show or the fetch
            // request.
            callbackToLoad(SourceEnum.GDT.toString(), mPosId);
        } else {
            LOG.d(TAG, "unifiedADCache == null");
            callbackOnError(new Exception("unifiedADCache == null"));
        }


    }

    /**
     * 预加载广告到缓存，不展示。
     */
    @Override
    public void loadCache(int enable) throws Exception {
        // Same guards and cache setup as load, but nothing is shown and the media view is left as
        // it is.
        if (mMewUserProtect) {
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, "mMewUserProtect=" + mMewUserProtect);
            return;
        }
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        if (null == unifiedADCache) {
            unifiedADCache = GdtNativeUnifiedADCache.getInstance(mContext == null ? mActivity : mContext, mPosId);
            unifiedADCache.setUnifiedADCacheListener(this);
        }
        if (mAdData != null) {
            resetAdViews();
            mAdData.destroy();
            mAdData = null;
        }
        if (null != unifiedADCache) {
            // An unexpired cached ad is only held in mAdData, not rendered.
            mAdData = unifiedADCache.getAdData();
            // Fetches only when the cache is empty or expired, with refresh off, so the result
            // stays in the cache for a later load.
            if (mAdData == null)
                unifiedADCache.loadAd(false);
            callbackToLoad(SourceEnum.GDT.toString(), mPosId);
        } else {
            LOG.d(TAG, "unifiedADCache == null");
            callbackOnError(new Exception("unifiedADCache == null"));
        }
    }

    @Override
    public void onResume() {
        // Resumes the held ad, if any, so its playback or state restarts with the host.
        if (mAdData != null) {
            mAdData.resume();
        }
    }

    /**
     * 释放广告资源
     */
    public void close() {
        resetAdViews();
        if (mAdData != null)
            mAdData.destroy();
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
        this.mMewUserProtect = newUserProtect;
    }



    @Override
    public void onADLoaded(NativeUnifiedADData liteFeedData) {
        LOG.d(TAG, "onADLoaded");
        // Success is reported first, then the ad is posted to mHandler so rendering runs on the
        // main thread; a null ad reports a load failure instead.
        if (liteFeedData != null) {
            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, String.valueOf(liteFeedData.getAdPatternType()));
            Message msg = Message.obtain();
            msg.obj = liteFeedData;
            msg.what = MSG_INIT_AD;
            mHandler.sendMessage(msg);
        } else {
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, "mAdData = null");
        }
        // After either outcome a follow-up fetch with refresh off refills the cache for the next
        // load.
        if (unifiedADCache != null) {
            unifiedADCache.loadAd(false);
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        LOG.d(TAG, "onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
        // The failure detail is the SDK error code, a colon, then the SDK message.
        callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, adError.getErrorCode() + ":" + adError.getErrorMsg());
    }
}
