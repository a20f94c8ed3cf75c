/*
 * Loads a native ad for a list of source slots and renders it into views that the caller supplies
 * as a name-to-view map. load and loadCache walk the slots in order and try each one until a
 * source-specific ad object is built for it. Failures reported later through MyAdEventListener
 * retry with the remaining slots, up to three times per stub. setContainerView must be called
 * before loading, and setSlotViewSize and setNewUserProtect before loading too, because
 * loadSourceAd reads their fields when it builds each ad.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtNativeUnifiedAD;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Map;

public class NativeUnifiedAdStub extends BasicAdStub implements INativeUnifiedAD {
    /**
     * Current source ad, or null before the first successful build; while it is null, both load
     * and loadCache rebuild the source slot list.
     */
    INativeUnifiedAD mNativeUnifiedAD = null;
    private MediaSlot.SourceSlot mSourceSlot = null;

    /**
     * Ad count passed to each source's load or loadCache; retries from the listener overwrite it
     * with 1.
     */
    private int mCnt = 0;
    /**
     * Views looked up by key: "ad_container", "container", "img_poster", "img_logo", "text_title"
     * and "text_desc".
     */
    private Map<String, View> mViewMap = null;
    /**
     * Width and height start at -1, meaning unset; they are forwarded to the csj ad only when
     * either one is positive.
     */
    private int mSlotWidth = -1;
    private int mSlotHeight = -1;
    /**
     * Counts retries from the listener; it is only ever incremented, so one stub makes at most
     * three retries in its lifetime.
     */
    private int errorCount = 0;
    protected boolean isNewUserProtect = false;

    public NativeUnifiedAdStub(Activity activity) {

        super(activity, "NativeUnifiedAdStub");

    }

    public NativeUnifiedAdStub(Context context) {

        super(context, "NativeUnifiedAdStub");


    }


    /**
     * Forwards every ad event to the stub's callbacks, and on onError or onLoadFail falls back to
     * the next source slot.
     */
    public class MyAdEventListener implements OnAdEventListener {
        private MyAdEventListener() {}

        @Override
        public void onAdClicked(String source, String slotId) {
            callbackOnAdClicked(source, slotId);
        }

        @Override
        public void onAdNoShow(String source, String slotId, String message) {
            callbackOnAdNoShow(source, slotId, message);
        }

        @Override
        public void onAdShowed(String source, String slotId) {
            callbackOnAdShowed(source, slotId);
        }

        @Override
        public void onAdVideoCached(String source, String slotId) {
            callbackOnAdVideoCached(source, slotId);
        }

        @Override
        public void onClosed() {
            callbackOnClosed();
        }

        @Override
        public void onError(Exception e) {
            LOG.e(TAG, "load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);
            callbackOnError(e);
            // With errorCount at 0, 1 and 2 a retry happens and the count becomes 1, 2 and 3; from
            // the fourth failure on, only the callbacks run.
            if (errorCount >= 3) {
                return;
            }
            errorCount++;
            // mNativeUnifiedAD is non-null by now, so load(1) keeps the current slot list unless
            // it is empty and moves on to the next remaining slot.
            if (hasNextSourceSlot()) {
                try {
                    load(1);
                } catch (Exception e1) {
                    callbackOnError(e1);
                }
            }
        }

        @Override
        public void onLoadFail(String source, String slotId, String message) {
            callbackOnLoadFail(source, slotId, message);

            if (errorCount >= 3) {
                return;
            }
            errorCount++;

            if (hasNextSourceSlot()) {
                try {
                    load(1);
                } catch (Exception e1) {
                    callbackOnError(e1);
                }
            }
        }

        @Override
        public void onLoadSuccess(String source, String slotId, String message) {
            // The remaining slots are cleared once a source succeeds, so a later load starts from
            // a freshly built slot list.
            cleanSourceSlots();
            callbackOnLoadSuccess(source, slotId, message);
        }

        @Override
        public void setSDKVersion(String source, String sdkVersion) {
            callbackSetSdkVersion(source, sdkVersion);
        }

        @Override
        public void toLoad(String source, String slotId) {
            callbackToLoad(source, slotId);
        }


    }

    /**
     * Builds and starts an ad for one slot; it returns null for an unknown or unsupported source,
     * or when any Throwable is thrown during setup, and the caller's loop then tries the next
     * slot.
     */
    private INativeUnifiedAD loadSourceAd(MediaSlot.SourceSlot sourceSlot, boolean isCache) throws Exception {
        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    // Uses the activity when there is one and falls back to the application
                    // context otherwise.
                    GdtNativeUnifiedAD gdtNativeUnifiedAD = new GdtNativeUnifiedAD(mActivity == null ? mContext : mActivity);
                    FrameLayout frameLayout = (FrameLayout) mViewMap.get("ad_container");
                    // The gdt ad fills this container itself, so stale content from an earlier ad
                    // is removed and the container stays hidden until then.
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                        frameLayout.removeAllViews();
                    }
                    gdtNativeUnifiedAD.setOnAdEventListener(new MyAdEventListener());
                    // The whole map is passed on, so the gdt ad finds its own views by key.
                    gdtNativeUnifiedAD.setContainerView(mViewMap);
                    gdtNativeUnifiedAD.setSlotId(sourceSlot.posid);
                    if (isCache) {//看UI那边调用的哪个接口
                        gdtNativeUnifiedAD.loadCache(mCnt);
                    } else {
                        gdtNativeUnifiedAD.load(mCnt);
                    }
                    return gdtNativeUnifiedAD;
                } catch (Throwable e) {
                    LOG.e(TAG, "load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load gdt ad failed(unsupported)" + " ...");
            }
        } else if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    // The csj ad is built with mActivity only, even when the stub was created from
                    // a Context.
                    CsjNativeExpressAd csjNativeExpressAd = new CsjNativeExpressAd(mActivity);
                    ViewGroup viewGroup = (ViewGroup) mViewMap.get("ad_container");
                    if (viewGroup != null) {
                        // The csj ad renders into "ad_container", so the "container" view is
                        // hidden and the poster, logo and text fields are cleared.
                        View viewGroupOld = mViewMap.get("container");
                        viewGroupOld.setVisibility(View.GONE);
                        viewGroup.setVisibility(View.VISIBLE);
                        resetAdViews();
                        csjNativeExpressAd.setContainerView(viewGroup);
                    }
                    csjNativeExpressAd.setOnAdEventListener(new MyAdEventListener());
                    csjNativeExpressAd.setSlotId(sourceSlot.posid);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        csjNativeExpressAd.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    csjNativeExpressAd.setNewUserProtect(isNewUserProtect);
                    csjNativeExpressAd.load(mCnt);
                    // show is called right after load, so the csj ad is displayed without a
                    // separate call from the UI.
                    csjNativeExpressAd.show();
                    return csjNativeExpressAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported)" + " ...");
            }
        } else {
            LOG.e(TAG, "load ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(sourceSlot));
        }

        // A null result here never throws; failures stay in the log.
        return null;
    }

    /**
     * Clears the poster, logo, title and description. A missing key or a view of the wrong type
     * throws, which is caught and printed, and the clears after it are skipped.
     */
    private void resetAdViews() {
        try {
            ((ImageView) mViewMap.get("img_poster")).setImageBitmap(null);
            ((ImageView) mViewMap.get("img_logo")).setImageBitmap(null);
            ((TextView) mViewMap.get("text_title")).setText("");
            ((TextView) mViewMap.get("text_desc")).setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(int cnt) throws Exception {
        mCnt = cnt;
        // The slot list is rebuilt on the first load, and again when the list has been emptied by
        // a success or by running out.
        if (mNativeUnifiedAD == null || mSourceSlots == null || mSourceSlots.size() == 0) {
            initSourceSlots();
        }
        // Each pass takes the next slot. If mViewMap is still null, every gdt and csj slot fails
        // inside its try block, and the loop ends with the exception below.
        do {
            mSourceSlot = nextSourceSlot();
            if (mSourceSlot == null) {
                throw new Exception("no suitable source slot");
            }
        } while ((mNativeUnifiedAD = loadSourceAd(mSourceSlot, false)) == null);
    }

    @Override
    public void loadCache(int cnt) throws Exception {
        mCnt = cnt;
        // Unlike load, this rebuilds the slots only when no ad exists yet, not when the slot list
        // is empty.
        if (mNativeUnifiedAD == null) {
            initSourceSlots();
        }
        do {
            mSourceSlot = nextSourceSlot();
            if (mSourceSlot == null) {
                throw new Exception("no suitable source slot");
            }
        } while ((mNativeUnifiedAD = loadSourceAd(mSourceSlot, true)) == null);
    }

    @Override
    public void onResume() {
        if (mNativeUnifiedAD != null) {
            mNativeUnifiedAD.onResume();
        }
    }

    @Override
    public void setContainerView(Map<String, View> data) throws Exception {
        mViewMap = data;
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        this.isNewUserProtect = isNewUserProtect;
    }

    /**
     * Only stores the size; it takes effect on the next csj load.
     */
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }
}
