package com.yandex.pictorial;

import kotlinx.serialization.KSerializer;

// A library serializer under the copies' interface: its descriptor is the library's, and the copies' Encoder and
// Decoder have no calls for its values (inline values, JSON elements).
class LibrarySerializer implements ModelDescriptor {
    private final SerialDescriptor descriptor;

    LibrarySerializer(KSerializer serializer) {
        this.descriptor = new LibrarySerialDescriptor(serializer.getDescriptor());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        throw new UnsupportedOperationException("The copies' Encoder has no call that writes " + this.descriptor.getSerialName());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        throw new UnsupportedOperationException("The copies' Decoder has no call that reads " + this.descriptor.getSerialName());
    }
}
