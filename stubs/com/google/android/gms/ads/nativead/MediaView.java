// Stand-in for the Google Mobile Ads SDK (not served here): the view that shows a native ad's main image. The
// stand-in's media is a solid-colour placeholder.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFF90A4AE;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackground(mediaContent == null ? null : new ColorDrawable(PLACEHOLDER_COLOR));
    }
}
