/*
 * Loads a KsAdSDK splash-screen ad for the numeric position ID and fills the host container with
 * its view. load requires a container, rejects ID "110", reports the SDK version and load start,
 * then passes the ID as a long to the load manager. The load listener hides the container on
 * error, or makes it visible and attaches the ad view on success. The interaction listener maps
 * click, show start, show error, end and skip to BasicAd callbacks, and both end and skip report a
 * close.
 */
package com.obmevel.android.p1.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAd extends BasicAd implements SplashAd {
    private ViewGroup mContainer;

    public KsSplashAd(Context context) {
        super(context, "KSSplashAd");
    }

    public KsSplashAd(Activity ctx) {
        super(ctx, "KSSplashAd");
    }

    @Override
    public synchronized void load() throws Exception {
        if (mContainer == null) {
            throw new IllegalStateException("container can't be null");
        }
        if ("110".equals(mPosId)){
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        callbackSetSdkVersion(SourceEnum.KS.toString(), KsAdSDK.getSDKVersion());
        callbackToLoad(SourceEnum.KS.toString(), mPosId);
        // A non-numeric ID makes parseLong throw out of load after the load-start callback has
        // already fired.
        requestSplashScreenAd(Long.parseLong(mPosId));
    }

    /**
     * Builds the scene from the position ID alone; calling this directly skips the checks and
     * callbacks in load.
     */
    public void requestSplashScreenAd(long posId) {
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, splashScreenAdListener);
    }


    KsLoadManager.SplashScreenAdListener splashScreenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
            // GONE takes the container out of the layout entirely.
            mContainer.setVisibility(View.GONE);
            LOG.d(TAG, "开屏广告请求失败" + code + msg);
            callbackOnError(new Exception(msg));
        }

        @Override
        public void onRequestResult(int adNumber) {
            // The fill count is only logged; success is handled in onSplashScreenAdLoad.
            LOG.d(TAG, "开屏广告广告填充" + adNumber);
        }

        @Override
        public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
            mContainer.setVisibility(View.VISIBLE);
            LOG.d(TAG, "开始数据返回成功");
            callbackOnLoadSuccess(SourceEnum.KS.toString(), mPosId,"unknown");
            addView(ksSplashScreenAd);///显示开屏广告
        }
    };
    private void addView(KsSplashScreenAd ksSplashScreenAd) {
        // The interaction listener is tied to this view; old children are removed and the ad fills
        // the container at MATCH_PARENT in both directions.
        View view = ksSplashScreenAd.getView(mActivity, splashScreenAdInteractionListener);
        mContainer.removeAllViews();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.addView(view);
    }

    KsSplashScreenAd.SplashScreenAdInteractionListener splashScreenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

        @Override
        public void onAdClicked() {
            LOG.d(TAG, "开屏广告点击");
            callbackOnAdClicked(SourceEnum.KS.toString(),mPosId);
        }

        @Override
        public void onAdShowError(int code, String extra) {
            LOG.d(TAG, "开屏广告显示错误 " + code + " extra " + extra);
            // The SDK's extra text is passed on as the reason.
            callbackOnAdNoShow(SourceEnum.KS.toString(),mPosId,extra);
        }

        @Override
        public void onAdShowStart() {
            LOG.d(TAG, "开屏广告显示开始");
            callbackOnAdShowed(SourceEnum.KS.toString(), mPosId);
        }

        @Override
        public void onAdShowEnd() {
            LOG.d(TAG, "开屏广告显示结束");
            // Both this and onSkippedAd report the same close callback, so the host cannot tell a
            // finished ad from a skipped one.
            callbackOnClosed();
        }

        @Override
        public void onSkippedAd() {
            LOG.d(TAG, "用户跳过开屏广告");
            callbackOnClosed();
        }
    };


    @Override
    public void setNewUserProtect(boolean open) {
        // 不必实现
    }

    @Override
    public void setSkipView(TextView skipView) {
        //不必实现
    }

    @Override
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }
}
