// Stand-in for the Kaijia ad SDK (not served here): a template ad whose view shows the plain ad, reports
// its show when on screen and reports taps as clicks.
package com.kaijia.adsdk.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kaijia.adsdk.Interface.NativeModelListener;

public class ModelAdResponse {
    private final Context context;
    private NativeModelListener listener;
    private View view;

    /** Made by the stand-in's KaijiaNativeModelAd for each ad that a request answers with. */
    public ModelAdResponse(Context context, NativeModelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getView() {
        if (view == null) {
            int px = Math.round(context.getResources().getDisplayMetrics().density);
            ColorDrawable image = new ColorDrawable(Color.LTGRAY);
            image.setBounds(0, 0, 160 * px, 90 * px);
            TextView text = new TextView(context);
            text.setCompoundDrawables(null, image, null, null);
            text.setGravity(Gravity.CENTER);
            text.setText("Sample ad\nA plain ad from the Kaijia SDK stand-in.\nLearn more");
            text.setOnClickListener(v -> {
                NativeModelListener l = listener;
                if (l != null) {
                    l.onAdClick(v);
                }
            });
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    NativeModelListener l = listener;
                    if (l != null) {
                        l.onAdShow(v);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = text;
        }
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
