package com.yandex.pictorial;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

// Reads a stream into a ByteBuffer; Glide 4.16's ByteBufferUtil does the work.
public final class StreamBufferUtils {
    private StreamBufferUtils() {
    }

    public static ByteBuffer fromStream(InputStream stream) throws IOException {
        return com.bumptech.glide.util.ByteBufferUtil.fromStream(stream);
    }
}
