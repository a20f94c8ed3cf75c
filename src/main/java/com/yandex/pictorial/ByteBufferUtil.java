package com.yandex.pictorial;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

// Glide's ByteBufferUtil as FileByteBufferLoader calls it; Glide 4.16 maps the file.
public final class ByteBufferUtil {
    private ByteBufferUtil() {
    }

    public static ByteBuffer fromFile(File file) throws IOException {
        return com.bumptech.glide.util.ByteBufferUtil.fromFile(file);
    }
}
