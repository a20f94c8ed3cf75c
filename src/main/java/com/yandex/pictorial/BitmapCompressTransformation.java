/*
 * Turns a bitmap resource into a resource holding its encoded bytes, using a chosen compression
 * format and quality.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressTransformation implements Transformer {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapCompressTransformation() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressTransformation(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(format, quality, stream);
        // The input resource is recycled once its bytes are written, so it must not be used after
        // transform returns.
        resource.recycle();
        return new ByteArrayResource(stream.toByteArray());
    }
}
