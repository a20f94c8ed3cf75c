/*
 * Wraps a waterfall of full-screen video ad sources behind one FullScreenVideoAd. load() asks the
 * inherited slot list for the next source slot, builds the matching GDT or CSJ adapter, and keeps
 * the first adapter whose setup and load call return without throwing. Each adapter reports back
 * through its own MyAdEventListener, which forwards events to the inherited callback methods. On
 * an error, the listener moves on to the next slot and, if show() was already requested, shows the
 * replacement adapter.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;

import com.obmevel.android.api.FullScreenVideoAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjFullScreenVideoAd;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.gdt.GdtFullScreenVideoAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.common.log.LOG;
import com.android.manager.track.utils.DeviceUtil;

public class FullScreenVideoAdStub extends BasicAdStub implements FullScreenVideoAd {
    /**
     * Read each time an adapter is built, so a change made after load() only reaches adapters
     * built later by the error fallback.
     */
    private int mOrientation;
    /**
     * -1 means unset; the size reaches an adapter only when at least one side is positive, so
     * (300, -1) is passed on but (-1, -1) or (0, 0) is not.
     */
    private int mSlotWidth = -1;
    private int mSlotHeight = -1;
    protected boolean isNewUserProtect;
    /**
     * Active adapter, null until a slot yields one; load() starts the waterfall only while this is
     * null, so calling load() again after a success does nothing.
     */
    private FullScreenVideoAd mFullScreenVideoAd;
    /**
     * Remembers a show request so that a fallback adapter which finishes loading after show() was
     * called can still be shown by the error listener.
     */
    private boolean mNeedShow = false;

    private MediaSlot.SourceSlot mSourceSlot;

    public FullScreenVideoAdStub(Activity activity) {
        super(activity,"FullScreenVideoAdStub");
    }

    @Override
    public void close() {
        // Cleared before closing so that a fallback triggered by a later error does not show
        // itself after the caller closed the ad.
        mNeedShow = false;
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.close();
        }
    }

    @Override
    public synchronized void load() throws Exception {
        // Under new-user protection the caller gets onError instead of an exception, and no slot
        // is consumed.
        if (isNewUserProtect) {
            if (mOnAdEventListener != null) {
                mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }
            return;
        }
        if (mFullScreenVideoAd == null) {
            initSourceSlots();
            loadSourceAd();
        }
    }
    @Override
    public void setNewUserProtect(boolean newUserProtect) {
        this.isNewUserProtect=newUserProtect;
    }
    @Override
    public void setOrientation(int orientation) {
        this.mOrientation=orientation;
    }

    public void setSlotViewSize(int width, int height) {
        this.mSlotWidth = width;
        this.mSlotHeight = height;
    }

    public void show() {
        mNeedShow = true;
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.show();
        }
    }

    /**
     * Loops until an adapter is returned; a null adapter (unsupported SDK, setup failure or
     * unknown source) just advances to the next slot, and a null slot ends the loop with an
     * exception. Example: slots [GDT unsupported, CSJ] give null for GDT, then the CSJ adapter is
     * kept and update() gets the CSJ source.
     */
    private void loadSourceAd() throws Exception {
        MediaSlot.SourceSlot sourceSlot;
        while (true) {
            sourceSlot = nextSourceSlot();
            // Stored before the attempt so that error logs in the listener name the slot currently
            // being tried.
            mSourceSlot = sourceSlot;
            if (sourceSlot == null) {
                throw new Exception("no suitable source slot");
            }
            FullScreenVideoAd adapter = loadNextSourceAd(sourceSlot);
            mFullScreenVideoAd = adapter;
            if (adapter != null) {
                update(mSourceSlot.source);
                return;
            }
        }
    }

    /**
     * Returning an adapter only means its load() call did not throw; a failure reported later
     * arrives through MyAdEventListener.onError. The SDK is initialised before the adapter is
     * built.
     */
    private FullScreenVideoAd loadNextSourceAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    GdtFullScreenVideoAd adapter = new GdtFullScreenVideoAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    adapter.setOrientation(mOrientation);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable t) {
                    LOG.e(TAG,"load gdt ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + t);
                }
            } else {
                LOG.e(TAG,"load gdt ad failed(unsupported) ...");
            }
        } else if (SourceEnum.CSJ.codeEquals(sourceSlot.source)) {
            if (CsjInit.support()) {
                ensureCsjAdInited();
                try {
                    CsjFullScreenVideoAd adapter = new CsjFullScreenVideoAd(mActivity);
                    adapter.setOnAdEventListener(new MyAdEventListener());
                    adapter.setSlotId(sourceSlot.posid);
                    adapter.setOrientation(mOrientation);
                    if (mSlotWidth > 0 || mSlotHeight > 0) {
                        adapter.setSlotViewSize(mSlotWidth, mSlotHeight);
                    }
                    adapter.load();
                    return adapter;
                } catch (Throwable t) {
                    LOG.e(TAG,"load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + t);
                }
            } else {
                LOG.e(TAG,"load csj ad failed(unsupported) ...");
            }
        } else {
            LOG.e(TAG,"load ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(sourceSlot));
        }
        return null;
    }

    public class MyAdEventListener implements OnAdEventListener {
        private String UUID = DeviceUtil.getUUID();

        private MyAdEventListener() {}

        @Override
        public void setSDKVersion(String sdkName, String version) {
            callbackSetSdkVersion(sdkName,version);
        }

        @Override
        public void toLoad(String source, String sourceId) {
            callbackToLoad(source, sourceId);
        }

        @Override
        public void onLoadSuccess(String source, String sourceId, String appId) {
            callbackOnLoadSuccess(source, sourceId, appId);
        }

        @Override
        public void onLoadFail(String source, String sourceId, String error) {
            callbackOnLoadFail(source, sourceId, error);
        }

        @Override
        public void onAdShowed(String source, String sourceId) {
            callbackOnAdShowed(source, sourceId);
        }

        @Override
        public void onAdNoShow(String source, String sourceId, String error) {
            callbackOnAdNoShow(source, sourceId, error);
        }

        @Override
        public void onAdClicked(String source, String sourceId) {
            callbackOnAdClicked(source, sourceId);
        }

        @Override
        public void onAdVideoCached(String source, String sourceId) {
            callbackOnAdVideoCached(source, sourceId);
        }

        /**
         * The error is always reported to the caller first; only then does the stub try the
         * remaining slots, and a failure of that retry is reported as a second error.
         */
        @Override
        public void onError(Exception e) {
            LOG.e(TAG,"load ad failed: slot=" + GSONUtils.toJsonSafe(mSourceSlot) + ", e=" + e);
            callbackOnError(e);

            if (!hasNextSourceSlot()) {
                return;
            }

            try {
                loadSourceAd();
                // Re-applies a show() request made before the failed adapter was replaced.
                if (mNeedShow && mFullScreenVideoAd!=null) {
                    mFullScreenVideoAd.show();
                }
            }catch (Exception ee){
                callbackOnError(ee);
            }
        }

        @Override
        public void onClosed() {
            callbackOnClosed();
        }
    }
}
