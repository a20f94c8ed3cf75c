package com.yandex.pictorial;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

// Decodes a byte stream into chars (kotlinx.serialization's CharsetReader); release leaves the stream open.
public final class DecodingReader {
    public final InputStreamReader reader;

    public DecodingReader(InputStream stream, Charset charset) {
        this.reader = new InputStreamReader(stream, charset);
    }

    public final int read(char[] buffer, int offset, int length) {
        try {
            return this.reader.read(buffer, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void release() {
    }
}
