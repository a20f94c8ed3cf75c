package com.yandex.pictorial;

import java.io.File;

// Encoder as the copies name it; PredicateFileFilter calls Glide's Encoder.encode (writes data to a cache file).
public interface Encoder {
    boolean encode(Object data, File file, Options options);

    // kotlinx.serialization's Encoder members, called by ByteSerializer and IntArraySerializer.
    void encodeByte(byte value);

    void encodeIntElement(SerialDescriptor descriptor, int index, int value);
}
