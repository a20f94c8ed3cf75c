package com.yandex.pictorial;

// The sink a json writer prints to (kotlinx.serialization's InternalJsonWriter): plain text or a quoted string literal.
public interface ValueWriter {
    void write(String text);

    void writeQuoted(String text);
}
