/*
 * Loads and shows a native express ad with attribute (0, 2) in the container for the info and list
 * slots. Of the providers here, it is the only one that tells the callback when setup fails. On
 * any throwable it calls onError and hides the container, except for AD_PIC_NATIVE_LIST.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.yandex.pictorial.Logger;

/**
 * 信息流 原生广告
 */
public class InfoListAd2 implements AdProvider {
    public NativeExpressAd ad;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        try {
            AdAttribute adAttribute = new AdAttribute(0, 2);
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().setAdAttribute(adAttribute).getNativeExpressAd(activity);

            nativeExpressAd.setAdType(posId);
            nativeExpressAd.setSlotId(posId);
            // The container is given to the SDK object before its old children are removed; the
            // clearing then acts on that same container.
            nativeExpressAd.setContainerView(adContainer);

            if(adContainer.getChildCount() > 0){
                adContainer.removeAllViews();
            }
            adContainer.setVisibility(View.VISIBLE);
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            nativeExpressAd.setOnAdEventListener(listener);
            nativeExpressAd.load(1);

            nativeExpressAd.show();
            ad = nativeExpressAd;
        } catch (Throwable t) {
            // onError receives a new Exception that carries only the message, so the original type
            // and stack trace are lost. A throwable with no message yields an Exception with a
            // null message.
            if (callback != null) callback.onError(new Exception(t.getMessage()));
            // AD_PIC_NATIVE_LIST keeps its container visible after a failure, while every other id
            // routed here hides it. The null check matters because a null container may be what
            // made the try throw.
            if(adContainer != null && !"AD_PIC_NATIVE_LIST".equals(posId)) adContainer.setVisibility(View.GONE);
            // Only the message is logged, without the stack trace.
            Logger.error("InfoListAd", "loadAd exception "+ t.getMessage());
        }
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            ad.close();
        }
    }

}
