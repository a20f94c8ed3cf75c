// Stand-in for the Kaijia ad SDK (not served here): template ad events.
package com.kaijia.adsdk.Interface;

import android.view.View;

import com.kaijia.adsdk.bean.ModelAdResponse;

import java.util.List;

public interface NativeModelListener {
    void reqSuccess(List<ModelAdResponse> ads);

    void reqError(String msg);

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose(View view);
}
