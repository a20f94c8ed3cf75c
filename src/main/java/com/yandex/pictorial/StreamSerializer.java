/*
 * Decodes a value from a byte stream, or encodes one to it, using a Format and a serialization
 * strategy. The stream is wrapped in a reader or output adapter, and the work is delegated to
 * StreamCodec.
 */
package com.yandex.pictorial;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamSerializer {
    public static final Object decodeFrom(Format format, DeserializationStrategy deserializer, InputStream stream) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        Intrinsics.checkNotNullParameter(deserializer, "deserializer");
        Intrinsics.checkNotNullParameter(stream, "stream");
        StreamCharReader reader = new StreamCharReader(stream);
        try {
            return StreamCodec.decodeFrom(format, deserializer, reader);
        } finally {
            // Closing in finally releases the reader whether decoding returns or throws; any
            // exception still propagates.
            reader.close();
        }
    }

    public static final void encodeTo(Format format, SerializationStrategy serializer, Object value, OutputStream stream) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        // value is not checked, so a null value is passed on to the serializer.
        Intrinsics.checkNotNullParameter(stream, "stream");
        StreamOutput output = new StreamOutput(stream);
        try {
            StreamCodec.encodeTo(format, output, serializer, value);
        } finally {
            output.close();
        }

    }
}
