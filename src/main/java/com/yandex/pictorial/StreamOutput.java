package com.yandex.pictorial;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;

// Writes JSON text to a byte stream as UTF-8 (kotlinx.serialization's JsonToJavaStreamWriter); close flushes and leaves the stream open.
public final class StreamOutput {
    public final OutputStreamWriter writer;

    public StreamOutput(OutputStream stream) {
        this.writer = new OutputStreamWriter(stream, Encodings.defaultCharset);
    }

    public final void write(String text) {
        try {
            this.writer.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void close() {
        try {
            this.writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
