package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;

// An animated GIF drawable as the Glide copies cast and read it; Glide 4.16's GifDrawable does the work.
public abstract class BitmapResource extends com.bumptech.glide.load.resource.gif.GifDrawable {
    public BitmapResource(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder,
            com.bumptech.glide.load.Transformation<Bitmap> frameTransformation, int targetFrameWidth,
            int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }

    public Bitmap getBitmap() {
        return getFirstFrame();
    }

    public void setTransformation(ImageTransformation transformation, Bitmap firstFrame) {
        setFrameTransformation(new GlideTransformation(transformation), firstFrame);
    }
}
