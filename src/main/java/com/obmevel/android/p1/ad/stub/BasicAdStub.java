/*
 * Holds the media-slot configuration for an ad placement and turns it into a queue of source slots
 * that subclasses consume one at a time. setMediaSlot must be called before any lookup, since
 * getSourceAppId and getSourceSlots read mMediaSlot directly. initSourceSlots builds the queue
 * from the slots configured for mPosId after filtering them through the SourceChecker.
 * nextSourceSlot and hasNextSourceSlot pop and test that queue under the object lock. The
 * ensure...Inited methods start an SDK on first use with the app id configured for its source,
 * using the Activity when there is one and the Context otherwise.
 */
package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.p1.ad.applovin.AppLovinInit;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.facebook.FaceBookInit;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gmd.GmaInit;
import com.obmevel.android.p1.ad.google.GoogleInit;
import com.obmevel.android.p1.ad.kj.KjInit;
import com.obmevel.android.p1.ad.ks.KsInit;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.pangle.PangleInit;
import com.obmevel.android.p1.ad.slot.SourceChecker;
import com.obmevel.android.p1.ad.yandex.YandexInit;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.obmevel.android.p1.common.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicAdStub extends BasicAd {
    private MediaSlot mMediaSlot;
    /**
     * Queue of source slots still to be tried. It is null until initSourceSlots runs and shrinks
     * as nextSourceSlot removes slots from the front.
     */
    List<MediaSlot.SourceSlot> mSourceSlots;

    public BasicAdStub(Activity activity, String tag) {
        super(activity, tag);
    }

    public BasicAdStub(Context context, String tag) {
        super(context, tag);
    }

    private String getCsjAppId() {
        return getSourceAppId(SourceEnum.CSJ);
    }

    private String getFaceBookAppId() {
        return getSourceAppId(SourceEnum.FACEBOOK);
    }

    private String getGdtAppId() {
        return getSourceAppId(SourceEnum.GDT);
    }

    private String getGmaAppId() {
        return getSourceAppId(SourceEnum.GMA);
    }

    private String getGoogleAppId() {
        return getSourceAppId(SourceEnum.GOOGLE);
    }

    private String getKsAppId() {
        return getSourceAppId(SourceEnum.KS);
    }

    private String getPangleAppId() {
        return getSourceAppId(SourceEnum.PANGLE);
    }

    /**
     * Returns the appid of the first configured source whose code matches, or null when no source
     * matches or the source list is empty.
     */
    private String getSourceAppId(SourceEnum sourceEnum) {
        if (!ObjUtils.empty(mMediaSlot.sources)) {
            for (MediaSlot.Source source : mMediaSlot.sources) {
                if (sourceEnum.codeEquals(source.source)) {
                    return source.appid;
                }
            }
        }
        return null;
    }

    /**
     * Returns the source_slots of the first slot whose slotid equals posId, or null when no slot
     * matches.
     */
    private List<MediaSlot.SourceSlot> getSourceSlots(String posId) {
        for (MediaSlot.Slot slot : mMediaSlot.slots) {
            if (TextUtils.equals(posId, slot.slotid)) {
                return slot.source_slots;
            }
        }
        return null;
    }

    public boolean checkAdShow(String posId) {
        // getSourceSlots may hand the checker null here. Ads count as showable only if at least
        // one slot survives the check.
        List<MediaSlot.SourceSlot> slots = getSourceChecker().check(mContext, posId, getSourceSlots(posId));
        return null != slots && !slots.isEmpty();
    }

    public synchronized void cleanSourceSlots() {
        if (null != mSourceSlots) {
            mSourceSlots.clear();
        }
    }

    public void ensureCsjAdInited() {
        // The SDK is initialised only when it is not yet inited and is supported, so repeat calls
        // do nothing.
        if (!CsjInit.isInited() && CsjInit.support()) {
            CsjInit.init(mActivity == null ? mContext : mActivity, getCsjAppId());
        }
    }

    public void ensureFacebookAdInited() {
        if (!FaceBookInit.isInited() && FaceBookInit.support()) {
            FaceBookInit.init(mActivity == null ? mContext : mActivity, getFaceBookAppId());
        }
    }

    public void ensureGdtAdInited() {
        if (!GdtInit.isInited() && GdtInit.support()) {
            GdtInit.init(mActivity == null ? mContext : mActivity, getGdtAppId());
        }
    }

    public void ensureGmaAdInited() {
        if (!GmaInit.isInited() && GmaInit.support()) {
            GmaInit.init(mActivity == null ? mContext : mActivity, getGmaAppId());
        }
    }

    public void ensureGoogleAdInited() {
        if (!GoogleInit.isInited() && GoogleInit.support()) {
            GoogleInit.init(mActivity == null ? mContext : mActivity, getGoogleAppId());
        }
    }

    public void ensureKjAdInited() {
        if (!KjInit.isInited() && KjInit.support()) {
            KjInit.init(mActivity == null ? mContext : mActivity, getCsjAppId());
        }
    }

    public void ensureKsAdInited() {
        if (!KsInit.isInited() && KsInit.support()) {
            KsInit.init(mActivity == null ? mContext : mActivity, getKsAppId());
        }
    }

    public void ensurePangleAdInited() {
        if (!PangleInit.isInited() && PangleInit.support()) {
            PangleInit.init(mActivity == null ? mContext : mActivity, getPangleAppId());
        }
    }

    public void ensureYandexInited() {
        if (!YandexInit.isInited() && YandexInit.support()) {
            YandexInit.init(mActivity == null ? mContext : mActivity, getPangleAppId());
        }
    }

    public void ensureaAppLovinAdInited() {
        if (!AppLovinInit.isInited() && AppLovinInit.support()) {
            AppLovinInit.init(mActivity == null ? mContext : mActivity);
        }
    }

    public synchronized boolean hasNextSourceSlot() {
        // Requires initSourceSlots to have created the list first.
        return mSourceSlots.size() > 0;
    }

    public synchronized void initSourceSlots() throws Exception {
        // A non-empty queue is kept as it is, so slots left over from an earlier run are reused
        // rather than rebuilt.
        if (null == mSourceSlots || mSourceSlots.isEmpty()) {
            if (ObjUtils.empty(mPosId)) {
                // The listener is notified before the exception is thrown, so the caller sees the
                // failure both ways.
                mOnAdEventListener.onError(new Exception("source slot not found for slot(" + mPosId + ")"));
                throw new Exception("source slot not found for slot(" + mPosId + ")");
            }
            SourceChecker sourceChecker = getSourceChecker();
            List<MediaSlot.SourceSlot> slots = sourceChecker.check(mContext, mPosId, getSourceSlots(mPosId));
            // An empty result is accepted here; it makes loadSourceAd throw "no suitable source
            // slot" on its first pass.
            if (null == slots) {
                mOnAdEventListener.onError(new Exception("source slot not found for slot(" + mPosId + ")"));
                throw new Exception("source slot not found for slot(" + mPosId + ")");
            }
            // A new list is built so that removing slots never alters the list the checker
            // returned.
            mSourceSlots = new ArrayList<>(slots);
        }
    }

    public synchronized MediaSlot.SourceSlot nextSourceSlot() {
        if (mSourceSlots.size() > 0) {
            // Removing from index 0 hands out slots in the order the checker returned them.
            return mSourceSlots.remove(0);
        }
        return null;
    }

    public void setMediaSlot(MediaSlot ms) {
        mMediaSlot = ms;
    }
}
