package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obmevel.android.api.NativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Simple variant: the cache's view index 1 (native_unified_ad_simple), used as inflated, with the
 * ripple behind the call-to-action running while the ad is shown.
 */
public class GdtNativeUnifiedAD2 extends GdtNativeUnifiedBaseAD2 implements NativeExpressAd, GdtNativeUnifiedADCache.UnifiedADCacheListener {

    public GdtNativeUnifiedAD2(Activity activity) {
        super(activity);
    }

    public GdtNativeUnifiedAD2(Context context) {
        super(context);
    }

    @Override
    public View getAdView() {
        return unifiedADCache.getAdView(1);
    }

    @Override
    public void setAdLayout(NativeUnifiedADData ad) {
        // close() stops it again.
        if (diffuseView != null) {
            diffuseView.start();
        }
    }
}
