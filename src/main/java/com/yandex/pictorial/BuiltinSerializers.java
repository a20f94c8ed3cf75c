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
}
