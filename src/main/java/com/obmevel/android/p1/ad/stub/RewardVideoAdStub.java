/*
 * Loads and shows a rewarded video ad, trying the stub's source slots in order until one source ad
 * is built. load does nothing once an ad exists, and it reports an error instead of loading when
 * new-user protection is on. When an ad reports an error after loading, MyAdEventListener moves to
 * the next slot. If show was already requested, it also displays the replacement. getRewarded
 * reads the reward state of the current ad.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;

import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.api.RewardVideoAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjRewardVideoAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtRewardVideoAd;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.common.log.LOG;

public class RewardVideoAdStub extends BasicAdStub implements RewardVideoAd {
    private RewardVideoAd mRewardVideoAd = null;
    private MediaSlot.SourceSlot mSourceSlot = null;
    /**
     * Set by show and never cleared, so any ad loaded after an error is shown at once.
     */
    private boolean mNeedShow = false;
    protected boolean isNewUserProtect = false;

    public RewardVideoAdStub(Activity activity) {
        super(activity, "RewardVideoAdStub");

    }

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
            // There is no retry cap here; fallback stops only when hasNextSourceSlot reports no
            // slots left.
            if (hasNextSourceSlot()) {
                try {
                    loadSourceAd();
                    // The replacement is shown only if the user already asked to show; otherwise
                    // it waits for show.
                    if (mNeedShow && mRewardVideoAd != null) {
                        mRewardVideoAd.show();
                    }
                } catch (Exception e1) {
                    callbackOnError(e1);
                }
            }
        }

        /**
         * A load failure is only forwarded and does not try another slot, unlike onError.
         */
        @Override
        public void onLoadFail(String source, String slotId, String message) {
            callbackOnLoadFail(source, slotId, message);
        }

        @Override
        public void onLoadSuccess(String source, String slotId, String message) {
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
     * Returns null for an unknown or unsupported source, or when setup throws, which sends the
     * caller on to the next slot.
     */
    private RewardVideoAd loadNextSourceAd(MediaSlot.SourceSlot sourceSlot) throws Exception {
        if (SourceEnum.GDT.codeEquals(sourceSlot.source)) {
            if (GdtInit.support()) {
                ensureGdtAdInited();
                try {
                    GdtRewardVideoAd gdtRewardVideoAd = new GdtRewardVideoAd(mActivity);
                    gdtRewardVideoAd.setOnAdEventListener(new MyAdEventListener());
                    gdtRewardVideoAd.setSlotId(sourceSlot.posid);
                    gdtRewardVideoAd.load();
                    return gdtRewardVideoAd;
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
                    CsjRewardVideoAd csjRewardVideoAd = new CsjRewardVideoAd(mActivity);
                    csjRewardVideoAd.setOnAdEventListener(new MyAdEventListener());
                    csjRewardVideoAd.setSlotId(sourceSlot.posid);
                    csjRewardVideoAd.load();
                    return csjRewardVideoAd;
                } catch (Throwable e) {
                    LOG.e(TAG, "load csj ad failed: slot=" + GSONUtils.toJsonSafe(sourceSlot) + ", e=" + e);
                }
            } else {
                LOG.e(TAG, "load csj ad failed(unsupported)" + " ...");
            }
        } else {
            LOG.e(TAG, "load ad failed(unknown source): slot=" + GSONUtils.toJsonSafe(sourceSlot));
        }

        return null;
    }

    /**
     * Loops over slots until one builds an ad, and throws once nextSourceSlot returns null; update
     * then receives the source code of the slot that worked.
     */
    private void loadSourceAd() throws Exception {
        do {
            mSourceSlot = nextSourceSlot();
            if (mSourceSlot == null) {
                throw new Exception("no suitable source slot");
            }
        } while ((mRewardVideoAd = loadNextSourceAd(mSourceSlot)) == null);

        update(mSourceSlot.source);
    }

    @Override
    public boolean getRewarded() {
        // Returns false while no ad has been built.
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.getRewarded();
        }
        return false;
    }

    @Override
    public synchronized void load() throws Exception {
        // The listener is told through onError, and the method returns normally without throwing.
        if (isNewUserProtect) {
            if (mOnAdEventListener != null) {
                mOnAdEventListener.onError(new Exception("is new user, don't to load"));
            }

            return;
        }
        // Loading happens once per stub; after an ad exists, repeated calls are no-ops, and
        // replacements come only from onError.
        if (mRewardVideoAd == null) {
            initSourceSlots();
            loadSourceAd();
        }
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        this.isNewUserProtect = isNewUserProtect;
    }

    @Override
    public void show() {
        // Records the request first, so an ad that replaces this one after an error is also shown.
        mNeedShow = true;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show();
        }
    }
}
