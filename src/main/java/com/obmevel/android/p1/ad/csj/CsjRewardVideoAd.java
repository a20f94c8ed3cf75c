/*
 * Loads and plays a rewarded video through the TTAdSdk library and passes its events on to the
 * BasicAd callbacks. load() clears the per-ad state and issues one asynchronous request.
 * MyRewardVideoAdListener stores the returned ad, binds the interaction and download listeners,
 * and marks the ad prepared once its material is cached. show() plays at once only when the ad is
 * both stored and prepared; otherwise it records the request, and the cache callback plays the ad
 * later. The verify callback sets the flag that getRewarded() reports.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obmevel.android.api.RewardVideoAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.SystemUtils;

public class CsjRewardVideoAd extends BasicAd implements RewardVideoAd {

	/**
	 * Set once a request has been issued. load() sends no further request while it is non-null,
	 * and nothing in this class clears it.
	 */
	private TTAdNative mTTAdNative;
	private TTRewardVideoAd mTTRewardVideoAd;
	/**
	 * Limits the downloading toast to one showing per active download; onIdle clears it.
	 */
	private boolean mHasShowDownloadActive = false;

	/**
	 * True only after onRewardVideoCached(). show() will not play before this, even if the ad
	 * object is already stored.
	 */
	private boolean mAdPrepared = false;
	/**
	 * Set when show() is called too early, so that onRewardVideoCached() plays the ad as soon as
	 * it is ready.
	 */
	private boolean mNeedShowAd = false;

	/**
	 * Result of the last onRewardVerify. It stays false until then and is reset by each load()
	 * that issues a request.
	 */
	private boolean mRewarded = false;

	public CsjRewardVideoAd(Activity activity) {
		super(activity, "CsjRewardVideoAd");
	}

	/** bind AD listeners */
	private void bindAdListener(TTRewardVideoAd ad) {
		ad.setRewardAdInteractionListener(new MyRewardAdInteractionListener());

		// The download listener is added only for ads whose interaction type is download; other
		// ads get only the interaction listener.
		if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			ad.setDownloadListener(new MyTTAppDownloadListener());
		}
	}

	private TTAdNative loadRewardVideoAd(final String posId) throws Exception {
		LOG.i(TAG, "load reward video AD: posId=" + posId);

		// Reported before the request is sent. It uses mPosId, which equals posId for the only
		// caller, load().
		callbackToLoad(SourceEnum.CSJ.toString(), mPosId);

		//step3:创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(posId)
				.setSupportDeepLink(true)
				.setRewardName("金币") //奖励的名称
				.setRewardAmount(3)   //奖励的数量
				.setUserID("1")//用户id
				.setExpressViewAcceptedSize(SystemUtils.getScreenWidthDp(mActivity), SystemUtils.getScreenHeightDp(mActivity))  //期望模板渲染view的大小，单位dp
				.setMediaExtra("media_extra")
				.setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
				.build();
		//step4:请求广告，调用激励视频广告异步请求接口
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
		// The request is asynchronous: results come back through MyRewardVideoAdListener. The
		// returned adNative only marks that a request is in flight.
		adNative.loadRewardVideoAd(adSlot, new MyRewardVideoAdListener());

		return adNative;
	}

	private void showRewardVideoAd() {
		// step6:在获取到广告后展示
		if (mTTRewardVideoAd != null) {
			// step6:在获取到广告后展示
			UiUtils.runOnUiThread(mActivity, new Implementable("showRewardVideoAd") {
				@Override
				public void implement() {
					// Checked again on the UI thread, because load() may have set the field to
					// null between posting and running.
					if (mTTRewardVideoAd != null) {
						LOG.i(TAG, "show reward video AD ...");

						mTTRewardVideoAd.showRewardVideoAd(
								mActivity,
								TTAdConstant.RitScenes.GAME_START_BONUS, "OK");
					}
				}
			});
		}
	}

	@Override
	public boolean getRewarded() {
		return mRewarded;
	}

	@Override
	public void setNewUserProtect(boolean newUserProtect) {
	}

	@Override
	public synchronized void load() throws Exception {
		// Position id 110 is rejected up front: it gets an error callback and no request is sent.
		if ("110".equals(mPosId)) {
			callbackOnError(new Exception("load AD failed with invalid posId of 110"));
			return;
		}

		//step2:创建TTAdNative对象
		if (mTTAdNative == null) {
			callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());

			// Clears any earlier ad state so that show() and getRewarded() start fresh. This is
			// reached only while no request has been issued.
			mTTRewardVideoAd = null;
			mHasShowDownloadActive = false;
			mAdPrepared = false;
			mNeedShowAd = false;
			mRewarded = false;

			mTTAdNative = loadRewardVideoAd(mPosId);
		}
	}

	@Override
	public void show() {
		// Before load() has issued a request, show() does nothing and remembers nothing.
		if (mTTAdNative != null) {
			if (mTTRewardVideoAd != null && mAdPrepared) {
				showRewardVideoAd();
			} else {
				// Example: show() called right after load() finds mAdPrepared false, so it only
				// sets this flag. The later cache callback then calls showRewardVideoAd().
				mNeedShowAd = true;
			}
		}
	}

	//穿山甲拉取广告监听
	public class MyRewardVideoAdListener implements TTAdNative.RewardVideoAdListener {

		private MyRewardVideoAdListener() {
		}

		@Override
		public void onError(int code, String message) {
			LOG.e(TAG, "on error: code=" + code + ", message=" + message);
			callbackOnError(new Exception("load failed: " + code + " " + message));
			// Both the generic error and a load-failure report are sent, the latter using the
			// numeric code as its reason.
			callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
		}

		//视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
		@Override
		public void onRewardVideoCached(TTRewardVideoAd ad) {
		}

		/**
		 * 视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
		 */
		@Override
		public void onRewardVideoCached() {
			LOG.i(TAG, "on reward video cached ...");

			callbackOnAdVideoCached(SourceEnum.CSJ.toString(), mPosId);

			// Once this is set, a later show() call plays directly instead of waiting.
			mAdPrepared = true;
			if (mNeedShowAd) {
				showRewardVideoAd();
			}
		}

		@Override
		public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
			// A null ad counts as a load failure with reason noAd. No error callback is sent and
			// the ad stays unprepared.
			if (ad == null) {
				LOG.i(TAG, "on rewardVideo AD load: no AD");
				callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
				return;
			} else {
				LOG.i(TAG, "on reward video AD load ...");
			}
			// Stored before the listeners are bound so that show() can find it; playing still
			// waits for the cache callback.
			mTTRewardVideoAd = ad;
			callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(ad.getInteractionType()));
			bindAdListener(mTTRewardVideoAd);
		}
	}


	//穿山甲广告交互监听
	public class MyRewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

		private MyRewardAdInteractionListener() {
		}

		@Override
		public void onAdShow() {
			LOG.i(TAG, "on AD show ...");
			callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
		}

		@Override
		public void onAdVideoBarClick() {
			LOG.i(TAG, "on AD video bar click ...");
			callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
		}

		@Override
		public void onAdClose() {
			LOG.i(TAG, "on AD close ...");
			callbackOnClosed();
		}

		//视频播放完成回调
		@Override
		public void onVideoComplete() {
			LOG.i(TAG, "on video complete ...");
		}

		//视频播放异常回调
		@Override
		public void onVideoError() {
			LOG.i(TAG, "on video error ...");
			// Playback errors are reported as a no-show with reason unknown, not as a load
			// failure.
			callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, "unknown");
		}

		/**
		 * 视频兑换奖励后触发校验回调
		 *
		 * @param rewardVerify  是否有效
		 * @param rewardAmount  数量
		 * @param rewardName    奖励名称
		 * @param errorCode     错误码
		 * @param errorMsg      错误信息
		 */
		@Override
		public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
			LOG.i(TAG, "on reward verify: reward=" + rewardVerify + ", amount=" + rewardAmount + ", name=" + rewardName);

			// Only this callback feeds getRewarded(); onRewardArrived leaves the flag unchanged.
			mRewarded = rewardVerify;
		}

		//视频达到奖励条件回调
		@Override
		public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
		}

		@Override
		public void onSkippedVideo() {
			LOG.i(TAG, "on skip video ...");
		}
	}

	public class MyTTAppDownloadListener implements TTAppDownloadListener {

		private MyTTAppDownloadListener() {
		}

		@Override
		public void onIdle() {
			mHasShowDownloadActive = false;
		}

		@Override
		public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
			LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);

			// The toast appears on the first progress update only. Later updates just log until
			// onIdle resets the flag.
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
