package com.yandex.pictorial;

import java.io.IOException;
import java.nio.ByteBuffer;

// Glide's Downsampler as ByteBufferImageDecoder calls it; Glide 4.16's Downsampler decodes.
public final class RequestOptionKeys {
    private final com.bumptech.glide.load.resource.bitmap.Downsampler downsampler;

    public RequestOptionKeys(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    public Resource decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        return GlideResourceAdapter.wrap(downsampler.decode(source, width, height, options.options));
    }

    public boolean handles(ByteBuffer source) {
        return downsampler.handles(source);
    }
}
