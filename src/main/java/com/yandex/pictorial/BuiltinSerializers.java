package com.yandex.pictorial;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

// kotlinx.serialization's builtin serializers (BuiltinSerializersKt.serializer) for the types the copies name.
public final class BuiltinSerializers {
    private BuiltinSerializers() {
    }

    public static ModelDescriptor serializer(IntCompanion companion) {
        return new LibrarySerializer(BuiltinSerializersKt.serializer(kotlin.jvm.internal.IntCompanionObject.INSTANCE));
    }

    public static ModelDescriptor serializer(UnsignedInt.Companion companion) {
        return new LibrarySerializer(BuiltinSerializersKt.serializer(kotlin.UInt.Companion));
    }

    public static ModelDescriptor serializer(UnsignedLong.Companion companion) {
        return new LibrarySerializer(BuiltinSerializersKt.serializer(kotlin.ULong.Companion));
    }

    public static ModelDescriptor serializer(UnsignedByte.Companion companion) {
        return new LibrarySerializer(BuiltinSerializersKt.serializer(kotlin.UByte.Companion));
    }

    public static ModelDescriptor serializer(UnsignedShort.Companion companion) {
        return new LibrarySerializer(BuiltinSerializersKt.serializer(kotlin.UShort.Companion));
    }

    // A library serializer under the copies' interface; their Encoder/Decoder have no calls for inline values.
    private static final class LibrarySerializer implements ModelDescriptor {
        private final SerialDescriptor descriptor;

        LibrarySerializer(KSerializer serializer) {
            this.descriptor = new LibrarySerialDescriptor(serializer.getDescriptor());
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            throw new UnsupportedOperationException("The copies' Encoder has no call that writes " + descriptor);
        }

        @Override
        public Object deserialize(Decoder decoder) {
            throw new UnsupportedOperationException("The copies' Decoder has no call that reads " + descriptor);
        }
    }
}
