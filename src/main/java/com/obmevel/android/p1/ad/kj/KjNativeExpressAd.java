/*
 * Requests Kaijia native template ads on the UI thread, keeps the returned responses and shows one
 * at a time in the host container, moving through the list on each show. load creates a single
 * KaijiaNativeModelAd whose listener stores new results, destroys the previous ones and reports
 * success or "noAd" failure. A show that arrives before any result is remembered and replayed when
 * the results come in. close destroys the responses, empties and hides the container and resets
 * the rotation, while the SDK's show, click and close events are forwarded to the BasicAd
 * callbacks.
 */
package com.obmevel.android.p1.ad.kj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.kaijia.adsdk.Interface.NativeModelListener;
import com.kaijia.adsdk.Tools.KaijiaNativeModelAd;
import com.kaijia.adsdk.bean.DrawSlot;
import com.kaijia.adsdk.bean.ModelAdResponse;
import com.kaijia.adsdk.global.KJADSize;

import java.util.List;

public class KjNativeExpressAd extends BasicAd implements NativeExpressAd {
    /**
     * Set by the first load; while it is non-null, later load calls request nothing.
     */
    private KaijiaNativeModelAd kaijiaNativeModelAd;
    private ViewGroup mContainer;

    /**
     * Marks a show() that found no responses, so reqSuccess can replay it.
     */
    private boolean mNeedShowAd = false;
    /**
     * Passed as the slot width to KJADSize; the height always goes to the SDK as WRAP_CONTENT.
     */
    private int mSlotWidth;
    private int mSlotHeight;


    /**
     * Responses from the latest reqSuccess; each new result replaces it after the old ones are
     * destroyed, and close sets it to null.
     */
    private List<ModelAdResponse> mNativeExpressADViewList;

    /**
     * Next slot in the rotation; show reads it modulo the list size.
     */
    private int mCurrentIndex;

    public KjNativeExpressAd(Activity ctx) {
        super(ctx, "KjNativeExpressAd");
    }

    /**
     * One response whose destroy throws does not stop the others from being destroyed, and the
     * field is nulled either way.
     */
    private void destroyNativeExpressADViewList() {
        synchronized (this) {
            if (!ObjUtils.empty(mNativeExpressADViewList)) {
                for (ModelAdResponse ad : mNativeExpressADViewList) {
                    try {
                        if (ad != null) {
                            LOG.i(TAG, "destroy AD view: view=" + ad);
                            ad.destroy();
                        }
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
            mNativeExpressADViewList = null;
        }
    }

    private KaijiaNativeModelAd loadNativeExpressAd(String posId, int cnt) {
        LOG.i(TAG, "load native express AD: posId=" + posId);
        // The load-start callback fires before the request is built, so it is reported even if
        // building the slot fails.
        callbackToLoad(SourceEnum.KJ.toString(), mPosId);
        KJADSize slotSize = new KJADSize(mSlotWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        DrawSlot drawSlot = new DrawSlot.Builder()
                .setAdZoneId(posId)
                .setAdNum(cnt)
                .setKjadSize(slotSize)
                .build();

        kaijiaNativeModelAd = new KaijiaNativeModelAd(mActivity, drawSlot, nativeModelListener);
        kaijiaNativeModelAd.requestAd();
        return kaijiaNativeModelAd;
    }


    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
        // Resets the slot to width -1 (MATCH_PARENT) and height 300, so setSlotViewSize takes
        // effect only if it is called after this.
        mSlotWidth = -1;
        mSlotHeight = 300;
    }

    @Override
    public void setNewUserProtect(boolean protect) {
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    @Override
    public void load(int cnt) throws Exception {
        // Position ID "110" ends in onError without any request.
        if ("110".equals(mPosId)){
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        if (kaijiaNativeModelAd == null) {
            UiUtils.runOnUiThread(mActivity, new Implementable("loadNativeExpressAd") {
                @Override
                public void implement() {
                    // Checked again on the UI thread because two load calls can both pass the
                    // outer check before either task runs; only the first task requests.
                    if (kaijiaNativeModelAd == null) {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        kaijiaNativeModelAd = loadNativeExpressAd(mPosId, cnt);
                    }
                }
            });
        }
    }


    @Override
    public void loadCache(int cnt) throws Exception {
        //不需要预加载
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mActivity, new Implementable("showNativeExpressAd") {
            @Override
            public void implement() {
                if (!ObjUtils.empty(mNativeExpressADViewList)) {
                    try {
                        // Example: with 3 responses and mCurrentIndex 4, id is 1, item 1 is shown
                        // and the index becomes 2, so shows cycle 0, 1, 2, 0 and the index stays
                        // small.
                        int id = mCurrentIndex % mNativeExpressADViewList.size();
                        showNativeExpressADView(mNativeExpressADViewList.get(id).getView());
                        mCurrentIndex = id + 1;
                    } catch (Throwable t) {
                        // A failed lookup or attach is logged and the index is not advanced.
                        LOG.e(TAG, "show AD view(" + mCurrentIndex + ") failed: " + t);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                    mNeedShowAd = true;
                }
            }
        });
    }

    @Override
    public void close() {
        UiUtils.runOnUiThread(mActivity, new Implementable("closeNativeExpressAd") {
            @Override
            public void implement() {
                // Clearing mNeedShowAd here keeps a result that comes in after close from being
                // shown automatically.
                destroyNativeExpressADViewList();
                removeAdViews();
                mCurrentIndex = 0;
                mNeedShowAd = false;
            }
        });
    }

    NativeModelListener nativeModelListener = new NativeModelListener() {

        /**
         * 广告请求成功的回调
         */
        @Override
        public void reqSuccess(List<ModelAdResponse> list) {
            // A null list counts as empty and is reported as a "noAd" load failure, but it is
            // still stored below.
            int size = (list == null) ? 0 : list.size();
            LOG.i(TAG, "get AD loaded: views=" + size);
            if (size > 0) {
                callbackOnLoadSuccess(SourceEnum.KJ.toString(), mPosId, "unknown");
            } else {
                callbackOnLoadFail(SourceEnum.KJ.toString(),mPosId,"noAd");
            }
            // The old responses are destroyed before the new list is stored, and the index is
            // reset so rotation starts at the new first item.
            destroyNativeExpressADViewList();
            mNativeExpressADViewList = list;
            mCurrentIndex = 0;
            if (mNeedShowAd) {
                // If the new list is empty, show sets mNeedShowAd again and keeps waiting.
                show();
            }

        }

        /**
         * 广告请求失败的回调
         */
        @Override
        public void reqError(String msg) {
            LOG.e(TAG, "reqError: s=" + msg);
            callbackOnError(new Exception(msg));

        }

        /**
         * 广告展示的回调
         */
        @Override
        public void onAdShow(final View view) {
            LOG.i(TAG, "on render success: view=" + view);
            // Puts the view the SDK reports into the container, replacing whatever show attached.
            showNativeExpressADView(view);
            callbackOnAdShowed(SourceEnum.KJ.toString(), mPosId);
        }

        /**
         * 广告点击的回调
         */
        @Override
        public void onAdClick(View view) {
            LOG.i(TAG, "on AD clicked: view=" + view);
            callbackOnAdClicked(SourceEnum.KJ.toString(), mPosId);
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onAdClose(View view) {
            LOG.i(TAG, "on AD closed: view=" + view);
            // Empties and hides the container but keeps the responses; only close destroys them.
            removeAdViews();
            callbackOnClosed();
        }
    };


    /**
     * Null views are ignored. Existing children are cleared first, so the container holds one ad
     * view at a time.
     */
    private void showNativeExpressADView(View adView) {
        if (adView != null) {
            UiUtils.runOnUiThread(mActivity, new Implementable("showNativeExpressADView") {
                @Override
                public void implement() {
                    if (mContainer != null) {
                        if (mContainer.getChildCount() > 0) {
                            mContainer.removeAllViews();
                        }
                        LOG.i(TAG, "render AD: view=" + adView);
                        mContainer.addView(adView);
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE hides the container but keeps its layout space.
     */
    private void removeAdViews() {
        UiUtils.runOnUiThread(mActivity, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    if (mContainer.getChildCount() > 0) {
                        mContainer.removeAllViews();
                    }
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
