/*
 * Turns a bitmap resource into a byte array resource by passing its ByteBuffer to
 * BufferUtils.toBytes; options are ignored.
 */
package com.yandex.pictorial;

import java.nio.ByteBuffer;

public class ByteBufferTransformer implements Transformer {
    @Override
    public Resource transform(Resource resource, Options options) {
        ByteBuffer byteBuffer = ((BitmapResource) resource.get()).getBuffer();
        ByteArrayResource byteArrayResource = new ByteArrayResource(BufferUtils.toBytes(byteBuffer));
        return byteArrayResource;
    }
}
