/*
 * Wraps a char array as a CharSequence whose visible length is the mutable size field rather than
 * the array length, so callers can shrink the view without copying. substring, subSequence and
 * toString clamp the end index to that size and build the string through
 * CharArrays.concatToString.
 */
package com.yandex.pictorial;

public final class CharArrayBuffer implements CharSequence {
    public final char[] buffer;
    /**
     * Starts at buffer.length; setSize stores any value unchecked, while truncate caps it at the
     * array length.
     */
    public int size;

    @Override
    public CharSequence subSequence(int startIndex, int endIndex) {
        return CharArrays.concatToString(buffer, startIndex, Math.min(endIndex, length()));
    }

    @Override
    public String toString() {
        return substring(0, length());
    }

    public CharArrayBuffer(char[] buffer) {
        NullChecks.checkParameterNotNull(buffer, "buffer");
        this.buffer = buffer;
        this.size = buffer.length;
    }

    public char getChar(int index) {
        // Reads the array directly, so an index at or past size but inside the array still returns
        // a char.
        return this.buffer[index];
    }

    public final char[] getBuffer() {
        return this.buffer;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int newSize) {
        this.size = newSize;
    }

    public final void truncate(int maxSize) {
        // Example with a 10-char array: truncate(4) sets size 4, truncate(20) sets size 10.
        setSize(Math.min(this.buffer.length, maxSize));
    }

    public final String substring(int startIndex, int endIndex) {
        return CharArrays.concatToString(this.buffer, startIndex, Math.min(endIndex, length()));
    }

    @Override
    public final char charAt(int index) {
        return getChar(index);
    }

    @Override
    public final int length() {
        return getSize();
    }
}
