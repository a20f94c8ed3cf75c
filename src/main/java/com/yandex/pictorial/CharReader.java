package com.yandex.pictorial;

// A source of chars for JsonStreamLexer (kotlinx.serialization's InternalJsonReader); -1 at end of input.
public interface CharReader {
    int read(char[] buffer, int offset, int length);
}
