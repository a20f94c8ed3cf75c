package com.yandex.pictorial;

import java.nio.ByteBuffer;

// Glide's ByteBufferUtil.toBytes as ByteBufferTransformer calls it.
public final class BufferUtils {
    private BufferUtils() {
    }

    public static byte[] toBytes(ByteBuffer buffer) {
        return com.bumptech.glide.util.ByteBufferUtil.toBytes(buffer);
    }
}
