package com.yandex.pictorial;

// Prints values to a ValueWriter (kotlinx.serialization's Composer): write quotes the value, writeUnquoted doesn't.
public abstract class AbstractWriter {
    public final ValueWriter writer;

    public AbstractWriter(ValueWriter writer) {
        this.writer = writer;
    }

    public void write(String value) {
        writer.writeQuoted(value);
    }

    public void writeUnquoted(String value) {
        writer.write(value);
    }
}
