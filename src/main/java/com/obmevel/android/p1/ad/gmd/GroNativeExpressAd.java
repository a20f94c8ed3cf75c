/*
 * Loads one feed ad through the ByteDance open-ad SDK and places it in a host container, reporting
 * each stage through the BasicAd callbacks. The host calls setContainerView, and optionally
 * setSlotViewSize and setNewUserProtect, before load. load either reports a failure at once or
 * builds an AdSlot, creates the listeners and starts the request. On arrival the first ad is kept
 * and showFeedAd posts work to the container. There, express ads are rendered and attached from
 * the render callback, while self-rendered ads get a view built by FeedAdUtils.
 */
package com.obmevel.android.p1.ad.gmd;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.UIUtils;

import java.util.List;

public class GroNativeExpressAd extends BasicAd implements NativeExpressAd {

  public static final String TAG = "GroNativeExpressAd";
  /**
   * When true, load reports a load failure instead of sending a request; it is set through
   * setNewUserProtect.
   */
  private boolean mMewUserProtect = false;

  /**
   * Host view that receives the ad; it must be set before load, since showFeedAd posts to it and
   * both display paths add views to it.
   */
  private ViewGroup mContainer;
  /**
   * First ad of the latest successful load, shared by showFeedAd, the render callback and close.
   */
  private TTFeedAd mTTFeedAd;

  /**
   * Image size requested in the AdSlot, 650 by 450 unless setSlotViewSize changes it before load.
   */
  private int mSlotWidth = 650;
  private int mSlotHeight = 450;

  protected AdAttribute gmaAdAttribute;

  private TTNativeAd.AdInteractionListener mAdInteractionListener;
  private TTAdNative.FeedAdListener mFeedAdListener;
  private MediationExpressRenderListener mExpressAdInteractionListener;


  /**
   * The self-rendered branch of showFeedAd casts mContext to Activity, so that branch needs
   * mContext to be an Activity.
   */
  public GroNativeExpressAd(Activity context) {
    super(context, TAG);
    this.mContext = context;
  }

  public GroNativeExpressAd(Context context) {
    super(context, TAG);
  }

  @Override
  public void show() {

  }

  /**
   * Builds all three callbacks anew on each load; loadFeedAd calls it before the request so
   * mFeedAdListener is not null when passed to the SDK.
   */
  private void initListeners() {

    mFeedAdListener = new TTAdNative.FeedAdListener() {
      @Override
      public void onError(int i, String s) {
        LOG.d(TAG, "feed load fail, errCode: " + i + ", errMsg: " + s);
        // Code and message are joined with a colon, so code 5 with message "x" gives "5:x".
        Exception exception = new Exception(i + ":" + s);
        callbackOnError(exception);
      }

      @Override
      public void onFeedAdLoad(List<TTFeedAd> list) {
        // Only the first entry is used; a null or empty list counts as a load failure.
        if (list != null && list.size() > 0) {
          LOG.d(TAG, "feed load success");
          mTTFeedAd = list.get(0);
          showFeedAd();
        } else {
          callbackOnLoadFail(SourceEnum.GMA.toString(), mPosId, "lise size 0");
          LOG.d(TAG, "feed load success, but list is null");
        }
      }
    };

    mExpressAdInteractionListener = new MediationExpressRenderListener() {
      @Override
      public void onRenderFail(View view, String s, int i) {
        LOG.d(TAG, "feed express render fail, errCode: " + i + ", errMsg: " + s);
        // Reported as not shown rather than as a load failure, because load success was already
        // reported in showFeedAd.
        callbackOnAdNoShow(SourceEnum.GMA.toString(), mPosId, s);
      }

      @Override
      public void onAdClick() {
        LOG.d(TAG, "feed express click");
        callbackOnAdClicked(SourceEnum.GMA.toString(), mPosId);
      }

      @Override
      public void onAdShow() {
        LOG.d(TAG, "feed express show");
      }

      @Override
      public void onRenderSuccess(View view, float v, float v1, boolean b) {
        LOG.d(TAG, "feed express render success");
        // Uses the view from getAdView, detaches it from any former parent because a view can have
        // only one, and puts it full width, wrap height and centered in place of the container's
        // contents.
        if (mTTFeedAd != null) {
          GroNativeExpressAd.this.callbackOnAdShowed(SourceEnum.GMA.toString(), mPosId);
          View inlayView = mTTFeedAd.getAdView();
          UIUtils.removeFromParent(inlayView);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
          layoutParams.gravity = Gravity.CENTER;
          mContainer.removeAllViews();
          mContainer.addView(inlayView, layoutParams);
        }
      }
    };

    mAdInteractionListener = new TTNativeAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        LOG.d(TAG, "feed click");
        callbackOnAdClicked(SourceEnum.GMA.toString(), mPosId);
      }

      // Creative clicks are only logged; only onAdClicked forwards a click.
      @Override
      public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        LOG.d(TAG, "feed creative click");
      }

      @Override
      public void onAdShow(TTNativeAd ttNativeAd) {
        LOG.d(TAG, "feed show");
      }
    };

  }

  private void loadFeedAd() {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(this.mPosId)
        .setImageAcceptedSize(mSlotWidth, mSlotHeight)
        .setAdCount(1).build();
    // The load-start callback goes out before the SDK request is made.
    callbackToLoad(SourceEnum.GMA.toString(), mPosId);
    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    initListeners();
    mTTAdNative.loadFeedAd(adSlot, mFeedAdListener);
  }

  private void showFeedAd() {
    if (mTTFeedAd == null) {
      LOG.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
      return;
    }
    // Posting queues the work on the container's UI thread, where view changes must run.
    mContainer.post(new Runnable() {
      @Override
      public void run() {
        MediationNativeManager manager =
            mTTFeedAd.getMediationManager();

        // Load success is reported only when a mediation manager exists; if it is null, neither
        // success nor failure is reported.
        if (manager != null) {
          callbackOnLoadSuccess(SourceEnum.GMA.toString(), mPosId, mTTFeedAd.getSource() + "");
          // Express ads need render(), and their view is attached later in onRenderSuccess;
          // self-rendered ads get a view built right here.
          if (manager.isExpress()) {
            // 模板渲染
            mTTFeedAd.setExpressRenderListener(mExpressAdInteractionListener);
            mTTFeedAd.render();
          } else {
            // 自渲染
            View adView = FeedAdUtils
                .getFeedAdFromFeedInfo(mTTFeedAd, (Activity) mContext, null, mAdInteractionListener);

            // A null view leaves the container untouched and sends no showed callback.
            if (adView != null) {
              callbackOnAdShowed(SourceEnum.GMA.toString(), mPosId);
              UIUtils.removeFromParent(adView);
              mContainer.removeAllViews();
              mContainer.addView(adView);
            }
          }

        }
      }
    });


  }

  public void setGmaAdAttribute(AdAttribute attribute) {
    this.gmaAdAttribute = attribute;
  }

  @Override
  public void close() {
    if (mTTFeedAd != null) {
      mTTFeedAd.destroy();
    }
  }

  @Override
  public void load(int loadTime) throws Exception {
    // With protection on, the failure reason reads "mMewUserProtect=true" and no request is made.
    if (mMewUserProtect) {
      callbackOnLoadFail(SourceEnum.GMA.toString(), mPosId, "mMewUserProtect=" + mMewUserProtect);
    } else {
      loadFeedAd();
    }
  }

  @Override
  public void loadCache(int cacheTime) throws Exception {

  }

  @Override
  public void setNewUserProtect(boolean isNewUser) {
    this.mMewUserProtect = isNewUser;
  }

  @Override
  public void setContainerView(ViewGroup container) {
    this.mContainer = container;
  }

  /**
   * Read only when loadFeedAd builds the AdSlot, so it affects later loads only.
   */
  @Override
  public void setSlotViewSize(int width, int height) {
    this.mSlotWidth = width;
    this.mSlotHeight = height;
  }

  public void onDestroy() {
    if (mTTFeedAd != null) {
      mTTFeedAd.destroy();
    }
  }
}
