// Stand-in for the Tencent GDT SDK (not served here): a unified native ad: the plain ad's texts and
// solid-colour images (data: URLs) for the app's own layout. The bound container reports exposure once on
// screen; the bound clickable and call-to-action views report clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.constants.AdPatternType;

import java.util.List;

public class NativeUnifiedADData {
    private static final int PICTURE_WIDTH = 320;
    private static final int PICTURE_HEIGHT = 180;
    private static final int ICON_SIZE = 64;

    private NativeADEventListener listener;

    NativeUnifiedADData() {
    }

    /** A big image with a title and a description. */
    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public int getPictureWidth() {
        return PICTURE_WIDTH;
    }

    public int getPictureHeight() {
        return PICTURE_HEIGHT;
    }

    public String getImgUrl() {
        return StandInAd.imageUrl(PICTURE_WIDTH, PICTURE_HEIGHT);
    }

    public String getIconUrl() {
        return StandInAd.imageUrl(ICON_SIZE, ICON_SIZE);
    }

    public String getTitle() {
        return StandInAd.TITLE;
    }

    public String getDesc() {
        return StandInAd.BODY;
    }

    public String getCTAText() {
        return StandInAd.CALL_TO_ACTION;
    }

    /** The plain ad has no bidding price level. */
    public String getECPMLevel() {
        return "";
    }

    /** The plain ad has no video. */
    public int getVideoDuration() {
        return 0;
    }

    /** The plain ad opens a page, it installs no app. */
    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> customClickableViews) {
        bindClicks(clickableViews);
        if (container != null) {
            StandInAd.onShown(container, () -> {
                NativeADEventListener l = listener;
                if (l != null) {
                    l.onADExposed();
                }
            });
        }
    }

    /** The plain ad has no video: the media view shows the solid-colour image. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        ImageView image = new ImageView(mediaView.getContext());
        image.setImageDrawable(new ColorDrawable(StandInAd.IMAGE_COLOR));
        mediaView.removeAllViews();
        mediaView.addView(image);
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageResId) {
        for (ImageView image : imageViews) {
            if (image != null) {
                image.setImageDrawable(new ColorDrawable(StandInAd.IMAGE_COLOR));
            }
        }
    }

    public void bindCTAViews(List<View> ctaViews) {
        bindClicks(ctaViews);
    }

    private void bindClicks(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    NativeADEventListener l = listener;
                    if (l != null) {
                        l.onADClicked();
                    }
                });
            }
        }
    }

    /** The plain ad has no video to resume. */
    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
