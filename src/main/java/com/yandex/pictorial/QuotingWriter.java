/*
 * Writer wrapper whose write sends strings to the base writer either quoted or unquoted, as fixed
 * by the flag given at construction.
 */
package com.yandex.pictorial;

public final class QuotingWriter extends AbstractWriter {
    public final boolean quoted;

    public QuotingWriter(ValueWriter writer, boolean z) {
        Intrinsics.checkNotNullParameter(writer, "writer");
        super(writer);
        this.quoted = z;
    }

    @Override
    public void write(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (this.quoted) {
            super.write(value);
        } else {
            super.writeUnquoted(value);
        }
    }
}
