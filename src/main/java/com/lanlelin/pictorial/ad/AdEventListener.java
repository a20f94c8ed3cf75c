/*
 * Adapts the ad SDK's event interface. Each event is written to Logger, and most are also reported
 * to Analytics, tagged with adType and a slot id. The load, fail, click, show, close and error
 * events are then forwarded to the optional AdCallback. Providers create one listener per load,
 * set its callback and only then hand it to the SDK object, so the callback is in place before any
 * event arrives. The posId field is filled only by toLoad. onClosed and onError report that field,
 * while the other events use the posId passed to them.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;

import com.obmevel.android.api.OnAdEventListener;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.Analytics;

import java.lang.ref.WeakReference;

/**
 * Forwards ad SDK events to an optional AdCallback and passes each one to Analytics with adType and
 * the slot id.
 */
public class AdEventListener implements OnAdEventListener {

    /**
     * When null, events are only logged and tracked, because every forward checks it first.
     */
    public AdCallback callback;

    /**
     * Label sent with every Analytics call. Each provider here passes its slot id as this value,
     * so it matches posId in practice.
     */
    public String adType;
    /**
     * Set only by toLoad from publisherId and read by onClosed and onError, whose SDK signatures
     * carry no slot id. If toLoad never ran, those two events report null.
     */
    public String posId;
    /**
     * Held weakly so the listener does not keep the Activity alive after the screen is gone.
     */
    public WeakReference activityRef;

    /**
     * Receivers for the subset of events a screen reacts to. onLoadSuccess2 takes no arguments,
     * unlike the SDK's onLoadSuccess.
     */
    public interface AdCallback {
        void onLoadSuccess2();

        void onAdClick();

        void onLoadFail(String source, String posId, String reason);

        void onError(Exception e);

        void onAdShown(String source);

        void onAdClosed();
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdEventListener(Activity activity, String adType) {
        this.adType = adType;
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onLoadSuccess(String source, String posId, String reason) {
        Logger.info("AdListenerImp", "onLoadSuccess, source = " + source + ", event = ad_loaded" + ", mAdType = " + adType + ", posId = " + posId);
        // Here the callback runs before the Analytics call, so a callback that throws skips that
        // call. The other events call Analytics first.
        if (callback != null) callback.onLoadSuccess2();
        Analytics.getInstance().trackAdSimple("ad_loaded", adType, posId, source);
    }

    @Override
    public void onLoadFail(String source, String posId, String reason) {
        Logger.error("AdListenerImp", "onLoadFail, source = " + source + ", event = ad_failed_to_load" + ", mAdType = " + adType + ", posId = " + posId + ", reason = " + reason);
        Analytics.getInstance().trackAd("ad_failed_to_load", adType, posId, source, reason);
        if (callback != null) callback.onLoadFail(source, posId, reason);
    }

    @Override
    public void onAdClicked(String source, String posId) {
        Logger.info("AdListenerImp", "onAdClicked, source = " + source + ", event = ad_clicked" + ", mAdType = " + adType + ", posId = " + posId);
        Analytics.getInstance().trackAdSimple("ad_clicked", adType, posId, source);
        if (callback != null) callback.onAdClick();
    }

    @Override
    public void onAdShowed(String source, String posId) {
        Logger.info("AdListenerImp", "onAdShowed, source = " + source + ", event = ad_impression" + ", mAdType = " + adType + ", posId = " + posId);
        Analytics.getInstance().trackAdSimple("ad_impression", adType, posId, source);
        if (callback != null) callback.onAdShown(source);
    }

    @Override
    public void toLoad(String source, String publisherId) {
        // The slot id is stored before logging so that a later onClosed or onError can report it.
        this.posId = publisherId;
        Logger.info("AdListenerImp", "toLoad, source = " + source + ", event = ad_to_load" + ", mAdType = " + adType + ", posId = " + posId);
        Analytics.getInstance().trackAdSimple("ad_to_load", adType, posId, source);
    }

    @Override
    public void onClosed() {
        Logger.info("AdListenerImp", "onClosed, mAdType = " + adType + ", event = ad_closed, posId = " + posId);
        // A close event carries no source, so null is passed as the source to Analytics.
        Analytics.getInstance().trackAdSimple("ad_closed", adType, posId, null);
        if (callback != null) callback.onAdClosed();
    }

    @Override
    public void onAdNoShow(String source, String posId, String reason) {
        // Tracked and logged only; AdCallback has no method for a no-show.
        Analytics.getInstance().trackAd("ad_no_show", adType, posId, source, reason);
        Logger.info("AdListenerImp", "onAdNoShow, source = " + source + ", mAdType = " + adType + ", posId = " + posId + ", reason = " + reason);
    }

    @Override
    public void onError(Exception e) {
        Logger.error("AdListenerImp", "onError, mAdType = " + adType + ", event = ad_error, posId = " + posId, e);
        // e must be non-null, since getLocalizedMessage is called on it directly and a null would
        // throw before the callback runs.
        Analytics.getInstance().trackAd("ad_error", adType, posId, null, e.getLocalizedMessage());
        if (callback != null) callback.onError(e);
    }

    @Override
    public void onAdVideoCached(String source, String posId) {
        // This event and setSDKVersion are only logged: nothing is tracked and no callback runs.
        Logger.debug("AdListenerImp", "onAdVideoCached, source = " + source + ", posId = " + posId);
    }

    @Override
    public void setSDKVersion(String source, String version) {
        Logger.info("AdListenerImp", "setSDKVersion, source = " + source + ", sdkVersion = " + version);
    }
}
