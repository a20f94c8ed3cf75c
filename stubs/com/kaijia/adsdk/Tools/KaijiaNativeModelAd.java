// Stand-in for the Kaijia ad SDK (not served here): a template-ad request; requestAd() answers on the main
// looper with as many plain ads as the slot asks for.
package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaijia.adsdk.Interface.NativeModelListener;
import com.kaijia.adsdk.bean.DrawSlot;
import com.kaijia.adsdk.bean.ModelAdResponse;

import java.util.ArrayList;
import java.util.List;

public class KaijiaNativeModelAd {
    private final Activity activity;
    private final DrawSlot slot;
    private final NativeModelListener listener;

    public KaijiaNativeModelAd(Activity activity, DrawSlot slot, NativeModelListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ModelAdResponse> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdNum()); i++) {
                ads.add(new ModelAdResponse(activity, listener));
            }
            listener.reqSuccess(ads);
        });
    }
}
