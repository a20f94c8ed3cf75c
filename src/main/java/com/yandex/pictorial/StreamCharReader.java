/*
 * Adapts an InputStream to the CharReader interface by decoding it with the default charset from
 * Encodings. Reads pass straight through, and close releases the decoder.
 */
package com.yandex.pictorial;

import java.io.InputStream;

public final class StreamCharReader implements CharReader {
    public final DecodingReader reader;

    public StreamCharReader(InputStream stream) {
        f40.OooOO0(stream, "stream");
        this.reader = new DecodingReader(stream, Encodings.defaultCharset);
    }

    @Override
    public int read(char[] buffer, int offset, int length) {
        f40.OooOO0(buffer, "buffer");
        return reader.read(buffer, offset, length);
    }

    public final void close() {
        reader.release();
    }
}
