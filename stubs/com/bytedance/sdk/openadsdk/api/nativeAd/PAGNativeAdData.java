// Stand-in for the Pangle SDK (not served here): the plain ad's parts for the app's own native layout.
// The icon is a data: URL of a small solid-colour PNG, so image loaders show it without a network.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.StandInAd;

import java.io.ByteArrayOutputStream;

public class PAGNativeAdData {
    private final Context context;
    private View mediaView;

    PAGNativeAdData(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return StandInAd.TITLE;
    }

    public String getDescription() {
        return StandInAd.BODY;
    }

    public String getButtonText() {
        return StandInAd.CALL_TO_ACTION;
    }

    public PAGImageItem getIcon() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(StandInAd.IMAGE_COLOR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new PAGImageItem("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    /** The stand-in shows no network logo. */
    public View getAdLogoView() {
        return null;
    }

    /** The main image: a solid-colour placeholder. */
    public View getMediaView() {
        if (mediaView == null) {
            ImageView image = new ImageView(context);
            image.setImageDrawable(new ColorDrawable(StandInAd.IMAGE_COLOR));
            mediaView = image;
        }
        return mediaView;
    }
}
