/*
 * Glide transformation that redraws a bitmap at the device screen width while keeping the source
 * height, with opacity falling off row by row from opaque at the top to nearly transparent at the
 * bottom. Each output pixel samples a source pixel scaled across to the screen width, and the
 * row's alpha replaces the source alpha. All instances are interchangeable: equality, hash code
 * and disk cache key depend only on the class name.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.laz.AppContextHolder;

import java.security.MessageDigest;

public class FadeBitmapTransformation implements Transformation<Bitmap> {

    public static Bitmap applyFade(Bitmap source) {

        // Output width comes from the screen rather than from outWidth, so the result ignores the
        // size Glide requested.
        int screenWidth = UIUtils.getScreenWidthInPx(AppContextHolder.getAppContext());

        Bitmap bitmap = Bitmap.createBitmap(screenWidth,
                source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        for (int i = 0; i < source.getHeight(); i++) {
            float progress = i / (float)source.getHeight();
            // Cubic falloff: row 0 gives 255, the middle row gives 255 * 0.125, truncated to 31,
            // and the last row is close to 0.
            int alpha = (int)(255 * Math.pow(1 - progress, 3));
            for (int j = 0; j < screenWidth; j++) {
                // Columns are picked nearest-neighbour: with a 540-pixel source and a 1080-pixel
                // screen, j = 1000 reads x = 500; the y expression reduces to i, so rows map one
                // to one.
                int color = source.getPixel( (int)((float)source.getWidth() * j / (float)screenWidth), (int)((float)source.getHeight() * i/(float)source.getHeight()));

                // Fade the sampled color with the alpha of the current row
                int colorAlpha = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                canvas.drawPoint(j, i, new Paint() {{
                    this.setColor(colorAlpha);
                }});
            }

        }

        return bitmap;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = (Bitmap) toTransform.get();
        bitmap = applyFade(bitmap);
        // Wrapping the faded bitmap with Glide's bitmap pool lets the pool take it back when the
        // resource is recycled.
        return new BitmapResource(bitmap, Glide.get(context).getBitmapPool());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the class name goes into the digest, so every instance writes the same cache key,
        // consistent with equals.
        messageDigest.update(FadeBitmapTransformation.class.getName().getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FadeBitmapTransformation;
    }

    @Override
    public int hashCode() {
        return FadeBitmapTransformation.class.getName().hashCode();
    }
}
