/*
 * Tokenizes JSON that a CharReader supplies in pieces, holding it in a fixed char array wrapped by
 * a CharArrayBuffer. When few unread characters remain, they slide to the front and the rest of
 * the array is refilled. position indexes that buffer and drops to 0 after each refill, so
 * scanning loops fetch indices through ensureCharAvailable, which may refill and restart them at
 * 0. Once the reader reports end of input, the buffer is truncated and readLimit becomes -1, which
 * stops further refills.
 */
package com.yandex.pictorial;

import com.yandex.pictorial.ca;

public final class JsonStreamLexer
extends JsonLexer {
    public final char[] buffer;
    public final CharReader reader;
    /**
     * Refill threshold: ensureCapacity refills once at most this many unread characters remain,
     * e.g. 100 left with a limit of 128. After end of input it is -1, which no remaining count
     * (never negative) can reach.
     */
    public int readLimit;
    public final CharArrayBuffer source;

    @Override
    public CharArrayBuffer getSourceBuffer() {
        return this.source;
    }

    /**
     * Returns n unchanged while it lies inside the buffer. Otherwise it moves position to n and
     * tries a refill. A refill resets position to 0, so a non-empty buffer yields index 0 and the
     * caller's scan continues there. -1 means no refill happened or the refilled buffer is empty.
     */
    @Override
    public int ensureCharAvailable(int n) {
        if (n < this.getSourceBuffer().length()) {
            return n;
        }
        this.position = n;
        this.ensureCapacity();
        return this.position != 0 || this.getSourceBuffer().length() == 0 ? -1 : 0;
    }

    @Override
    public void ensureCapacity() {
        int n = this.position;
        // Unread characters from position to the end; fillBuffer keeps these when it refills.
        int n2 = this.getSourceBuffer().length() - n;
        if (n2 > this.readLimit) {
            return;
        }
        this.fillBuffer(n2);
    }

    /**
     * Returns false at end of input or when the next non-whitespace character is anything but a
     * comma.
     */
    @Override
    public boolean consumeComma() {
        int n = this.skipWhitespace();
        if (n >= this.getSourceBuffer().length()) return false;
        if (n == -1) return false;
        if (this.getSourceBuffer().charAt(n) != ',') return false;
        this.position++;
        return true;
    }

    /**
     * Skips spaces, newlines, carriage returns and tabs, refilling as needed, and leaves position
     * on the first other character, which isTokenStart judges. At end of input position is set to
     * -1 and false is returned.
     */
    @Override
    public boolean hasNextNonWhitespace() {
        this.ensureCapacity();
        int n = this.position;
        while (true) {
            n = this.ensureCharAvailable(n);
            if (n == -1) {
                break;
            }
            char c = this.getSourceBuffer().charAt(n);
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                this.position = n;
                return this.isTokenStart(c);
            }
            ++n;
        }
        this.position = n;
        return false;
    }

    /**
     * Fast path: when the closing quote is already buffered and no backslash comes before it, the
     * text is cut out directly and position moves past the quote. For input "abc", this returns
     * abc. An escape, or no closing quote in the buffer, hands decoding to decodeEscaped from
     * position.
     */
    @Override
    public String readString() {
        this.consumeChar('\"');
        int n = this.position;
        int n2 = this.indexOfChar('\"', n);
        if (n2 == -1) {
            // No closing quote is buffered, so a refill may bring more text; if none arrives, the
            // string is unterminated and fail reports it.
            int n3 = this.ensureCharAvailable(n);
            if (n3 == -1) {
                JsonLexer.fail$default(this, (byte) 1, false, 2, null);
                throw new UnreachableException();
            }
            return this.decodeEscaped(this.getSourceBuffer(), this.position, n3);
        }
        int n4 = n;
        while (n4 < n2) {
            if (this.getSourceBuffer().charAt(n4) == '\\') {
                return this.decodeEscaped(this.getSourceBuffer(), this.position, n4);
            }
            ++n4;
        }
        this.position = n2 + 1;
        return this.substring(n, n2);
    }

    /**
     * Linear search from n to the end of the current buffer only; text not yet read from the
     * reader is not searched.
     */
    public int indexOfChar(char c, int n) {
        CharArrayBuffer charArrayBuffer = this.getSourceBuffer();
        int n2 = charArrayBuffer.length();
        while (n < n2) {
            if (charArrayBuffer.charAt(n) == c) {
                return n;
            }
            ++n;
        }
        return -1;
    }

    @Override
    public String consumeKeyToMatch(String key, boolean z) {
        return null;
    }

    @Override
    public void appendRange(int startPosition, int endPosition) {
        this.getOutput().append(this.getSourceBuffer().getBuffer(), startPosition, endPosition - startPosition);
    }

    @Override
    public byte peekTokenType() {
        this.ensureCapacity();
        int n = this.position;
        CharArrayBuffer charArrayBuffer = this.getSourceBuffer();
        while (true) {
            // Reaching the end also stores -1 in position.
            if ((n = this.ensureCharAvailable(n)) == -1) {
                this.position = n;
                // 10 signals that the input is exhausted
                return 10;
            }
            // n is advanced before the type is known, so a returned token leaves position just
            // after the peeked character.
            byte by = JsonCharTypes.charTypeOf(charArrayBuffer.charAt(n++));
            // characters of type 3 are skipped
            if (by == 3) continue;
            this.position = n;
            return by;
        }
    }

    @Override
    public String substring(int n, int n2) {
        return this.getSourceBuffer().substring(n, n2);
    }

    /**
     * n is the count of unread characters, which are first copied from position to the front of
     * the array. The reader then fills from n up to the buffer's current length. Example: length
     * 16, position 12, n 4: characters 12..15 move to 0..3 and reads fill 4..15. On end of input
     * the length is cut to the characters actually held.
     */
    public final void fillBuffer(int n) {
        char[] cArray = this.getSourceBuffer().getBuffer();
        if (n != 0) {
            int n2 = this.position;
            ArrayUtils.copyRange(cArray, cArray, 0, n2, n2 + n);
        }
        int n3 = this.getSourceBuffer().length();
        int read;
        for (; n != n3; n += read) {
            read = this.reader.read(cArray, n, n3 - n);
            if (read == -1) {
                this.getSourceBuffer().truncate(n);
                this.readLimit = -1;
                break;
            }
        }
        this.position = 0;
    }

    public final void releaseBuffer() {
        Pools.INSTANCE.clearArray(this.buffer);
    }

    /**
     * Performs the first fill at once, so the buffer holds data before any token is read.
     */
    public JsonStreamLexer(CharReader charReader, char[] cArray) {
        super();
        this.reader = charReader;
        this.buffer = cArray;
        this.readLimit = 128;
        this.source = new CharArrayBuffer(this.buffer);
        this.fillBuffer(0);
    }

    // bit 2 of the mask replaces the given buffer with a pooled one
    public JsonStreamLexer(CharReader charReader, char[] cArray, int n, ca marker) {
        this(charReader, (n & 2) != 0 ? Pools.INSTANCE.allocateBuffer() : cArray);
    }

}
