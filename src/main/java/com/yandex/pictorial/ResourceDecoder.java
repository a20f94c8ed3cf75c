/*
 * Turns a FrameBuffer into a Bitmap resource by wrapping the buffer's bitmap with BitmapResource2
 * and the BitmapPool given at construction. decode and handles forward to decodeResource and
 * handlesResource.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

public final class ResourceDecoder implements ResourceDecoder2<FrameBuffer, Bitmap> {

    public final BitmapPool loader;

    public ResourceDecoder(BitmapPool loader) {
        this.loader = loader;
    }

    @Override
    public Resource<Bitmap> decode(
            final FrameBuffer buffer,
            final int width,
            final int height,
            final Options options
    ) {
        return this.decodeResource(buffer, width, height, options);
    }

    @Override
    public boolean handles(final FrameBuffer buffer, final Options options) {
        return this.handlesResource(buffer, options);
    }

    public Resource<Bitmap> decodeResource(
            final FrameBuffer buffer,
            final int width,
            final int height,
            final Options options
    ) {

        // width, height and options are ignored; the bitmap is wrapped as is, with no scaling.
        return BitmapResource2.obtain(buffer.getBitmap(), this.loader);
    }

    public boolean handlesResource(final FrameBuffer data, final Options options) {
        // Accepts every buffer, whatever its options.
        return true;
    }
}
