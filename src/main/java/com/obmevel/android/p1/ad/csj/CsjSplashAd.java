/*
 * Loads a splash ad through the TTAdSdk library and places its view in a container supplied by the
 * caller. setContainerView() must be called before load(), which issues one asynchronous request
 * using the screen's pixel size and a timeout. MySplashAdListener reports a failure, a timeout or
 * a success. On success, and only if the activity is still alive, it binds the interaction and
 * download listeners and swaps the splash view into the container on the UI thread. Skipping the
 * ad and the countdown ending are both reported as a close.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class CsjSplashAd extends BasicAd implements SplashAd {
	/**
	 * Timeout passed to loadSplashAd; when it elapses, the SDK reports through onTimeout.
	 */
	private static final int AD_TIME_OUT = 5000;

	private ViewGroup mContainer;
	/**
	 * Non-null once a request has been issued. load() sends no further request while it is set.
	 */
	private TTAdNative mTTAdNative;

	/**
	 * Limits the downloading toast to one showing. Only load() clears this flag, because onIdle
	 * here leaves it alone.
	 */
	private boolean mHasShowDownloadActive = false;

	public CsjSplashAd(Activity activity) {
		super(activity, "CsjSplashAd");
	}

	private void addAdViews2Container(final View view) {
		UiUtils.runOnUiThread(mActivity, new Implementable("addAdViews2Container") {
			@Override
			public void implement() {
				// Skipped without error when no container has been set.
				if (mContainer != null) {
					LOG.i(TAG, "add view(" + String.valueOf(view) + ") to container(" + String.valueOf(mContainer) + ")");

					// Existing children are removed so the splash view becomes the only child, and
					// the container is then made visible.
					mContainer.removeAllViews();
					mContainer.addView(view);
					mContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/** bind AD listeners */
	private void bindAdListener(TTSplashAd ad) {
		ad.setSplashInteractionListener(new MyAdInteractionListener());
		if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			ad.setDownloadListener(new MyTTAppDownloadListener());
		}
	}

	private TTAdNative loadExpressAd(String posId) throws Exception {
		LOG.i(TAG, "load splash AD: posId=" + posId);

		callbackToLoad(SourceEnum.CSJ.toString(), mPosId);

		Point point = new Point();
		// Screen size in pixels from the default display. Math.abs below keeps the requested image
		// size non-negative.
		mActivity.getWindowManager().getDefaultDisplay().getSize(point);
		//step3:创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(posId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(Math.abs(point.x), Math.abs(point.y))
				.build();
		//step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
		// The request is asynchronous: the ad, an error or a timeout arrives later through
		// MySplashAdListener.
		adNative.loadSplashAd(adSlot, new MySplashAdListener(), AD_TIME_OUT);

		return adNative;
	}

	@Override
	public void setSkipView(TextView skipView) {

	}

	@Override
	public void setContainerView(ViewGroup container) {
		mContainer = container;
	}

	@Override
	public void setNewUserProtect(boolean newUserProtect) {
	}

	@Override
	public synchronized void load() throws Exception {
		if (mTTAdNative == null) {
			// A container is required before any request, because a loaded ad is only shown by
			// adding its view to it.
			if (mContainer == null) {
				throw new IllegalStateException("container can't be null");
			}
			// This check runs after the container check, so a null container throws even when the
			// position id is 110.
			if ("110".equals(mPosId)) {
				callbackOnError(new Exception("load AD failed with invalid posId of 110"));
				return;
			}

			callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());

			//step2:创建TTAdNative对象，用于调用广告请求接口
			mTTAdNative = loadExpressAd(mPosId);

			// Reset after the request is issued, so the new ad's first download progress shows the
			// toast again.
			mHasShowDownloadActive = false;
		}
	}

	// 穿山甲拉取广告监听
	public class MySplashAdListener implements TTAdNative.SplashAdListener {

		private MySplashAdListener() {
		}

		@Override
		public void onError(int code, String message) {
			LOG.e(TAG, "on error: code=" + code + ", message=" + message);
			callbackOnError(new Exception("load failed: " + code + " " + message));
			callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
		}

		@Override
		public void onTimeout() { //开屏广告请求超时回调
			LOG.e(TAG, "on timeout ...");
			// A timeout is reported both as an error and as a load failure with reason timeout.
			callbackOnError(new Exception("load failed: timeout"));
			callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "timeout");
		}

		//开屏广告加载即将展示时回调
		@Override
		public void onSplashAdLoad(TTSplashAd ad) {
			if (ad == null) {
				LOG.e(TAG, "on splash AD load failed: no AD");
				callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
				return;
			} else {
				LOG.i(TAG, "on splash AD load ...");
				// Success is reported before the activity check, so a load can report success and
				// then a no-show with reason viewDestroy.
				callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(ad.getInteractionType()));
			}

			// If the activity is finishing or destroyed, no listeners are bound and no view is
			// added.
			if (mActivity.isFinishing() || mActivity.isDestroyed()) {
				callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, "viewDestroy");
				return;
			}

			// step6:把开屏广告的SplashView添加到ViewGroup中
			LOG.i(TAG, "add views to container ...");

			// The listeners are bound before the view is attached, so the interaction listener is
			// already in place when the view is added.
			bindAdListener(ad);
			addAdViews2Container(ad.getSplashView());
		}

	}

	//穿山甲广告交互监听
	public class MyAdInteractionListener implements TTSplashAd.AdInteractionListener {

		private MyAdInteractionListener() {
		}

		@Override
		public void onAdClicked(View view, int type) {
			LOG.i(TAG, "on AD clicked ...");

			callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
		}

		@Override
		public void onAdShow(View view, int type) {
			LOG.i(TAG, "on AD show ...");

			callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
		}

		@Override
		public void onAdSkip() {
			LOG.i(TAG, "on AD skip ...");

			// Both a skip and the countdown ending (onAdTimeOver) report a close, so callers see
			// one close event either way.
			callbackOnClosed();
		}

		@Override
		public void onAdTimeOver() {
			LOG.i(TAG, "on AD time over ...");

			callbackOnClosed();
		}
	}

	public class MyTTAppDownloadListener implements TTAppDownloadListener {

		private MyTTAppDownloadListener() {
		}

		@Override
		public void onIdle() {
		}

		@Override
		public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
			LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);

			// The toast is shown on the first progress update only; later updates just log.
			if (!mHasShowDownloadActive) {
				mHasShowDownloadActive = true;
				UiUtils.showToast(mActivity, "下载中，点击暂停");
			}
		}

		@Override
		public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
			LOG.i(TAG, "on download paused: " + currBytes + "/" + totalBytes + ", file=" + fileName);
		}

		@Override
		public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
			LOG.e(TAG, "on download failed: " + currBytes + "/" + totalBytes + ", file=" + fileName);
		}

		@Override
		public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			LOG.i(TAG, "on download finished: size=" + totalBytes + ", file=" + fileName);
		}

		@Override
		public void onInstalled(String fileName, String appName) {
		}
	}
}
