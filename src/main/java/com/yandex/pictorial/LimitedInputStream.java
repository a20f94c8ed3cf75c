/*
 * Wraps another stream and, after mark sets a limit, reports end of stream once that many bytes
 * have been read or skipped. The remaining field doubles as the state: Integer.MIN_VALUE means no
 * limit, and zero means the limit is used up. read, skip and available each consult the limit
 * before delegating, and read and skip then subtract what was actually consumed. reset removes the
 * limit.
 */
package com.yandex.pictorial;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A simple InputStream that counts bytes and returns EOF after a pre-defined limit. */
public class LimitedInputStream extends FilterInputStream {

    /** Remaining bytes to count before reporting EOF.
     *  If Integer.MIN_VALUE, then we are to count everything */
    public int remaining = Integer.MIN_VALUE;

    @Override
    public int read() throws IOException {
        if (getAllowedBytes(1) == -1) {
            return -1;
        }
        int val = super.read();
        consume(1);
        return val;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Clamps the request; for example, with remaining 10 and length 64, at most 10 bytes are
        // read. A value of -1 here means the limit is used up, not that the wrapped stream has
        // ended.
        int toRead = (int) getAllowedBytes(length);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, toRead);
        // consume ignores -1, so an end of stream in the wrapped stream leaves remaining
        // unchanged.
        consume(read);
        return read;
    }

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    public final long getAllowedBytes(long length) {
        if (remaining == 0) {
            return -1;
        } else {
            // In the unlimited state, or when the request fits within the limit, length passes
            // through unchanged.
            return (remaining != Integer.MIN_VALUE && length > remaining)
                ? remaining : length;
        }
    }

    public final void consume(long bytes) {
        if (remaining != Integer.MIN_VALUE && bytes != -1) {
            remaining -= bytes;
        }
    }

    @Override
    public int available() throws IOException {
        return remaining == Integer.MIN_VALUE
            ? super.available()
            : Math.min(remaining, super.available());
    }

    @Override
    public synchronized void mark(int limit) {
        super.mark(limit);
        // The limit counts from the mark position; reading past it returns -1 even when the
        // wrapped stream has more data.
        remaining = limit;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // After reset the stream reads without any limit until mark is called again.
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toSkip = getAllowedBytes(byteCount);
        if (toSkip == -1) {
            // Returns 0 rather than -1, because skip reports a count of skipped bytes.
            return 0;
        }
        long skipped = super.skip(toSkip);
        consume(skipped);
        return skipped;
    }
}
