/*
 * Decodes a ByteBuffer into a Resource by wrapping it in an ImageDecoder.Source and passing it to
 * a BitmapDecoder with the requested width, height and options. The generic decode and handles
 * entry points cast their Object argument to ByteBuffer, so any other type fails with a
 * ClassCastException.
 */
package com.yandex.pictorial;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder implements ResourceDecoder2 {
    public final BitmapDecoder bitmapDecoder = new BitmapDecoder();

    @Override
    public Resource decode(Object object, int width, int height, Options options) throws IOException {
        return this.decodeBuffer((ByteBuffer) object, width, height, options);
    }

    @Override
    public boolean handles(Object object, Options options) {
        return this.canHandleBuffer((ByteBuffer) object, options);
    }

    public Resource decodeBuffer(ByteBuffer byteBuffer, int width, int height, Options options) throws IOException {
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        return this.bitmapDecoder.decode(source, width, height, options);
    }

    public boolean canHandleBuffer(ByteBuffer byteBuffer, Options options) {
        // Accepts every buffer without checking its contents or the options.
        return true;
    }

}
