package com.yandex.pictorial;

import android.graphics.ImageDecoder;

import java.io.IOException;

// Decodes an ImageDecoder.Source into a Bitmap resource (API 28+); Glide 4.16's BitmapImageDecoderResourceDecoder does the work.
public final class BitmapDecoder {
    private final com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder decoder =
            new com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder();

    public Resource decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        return GlideResourceAdapter.wrap(decoder.decode(source, width, height, options.options));
    }
}
