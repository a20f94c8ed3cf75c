package com.yandex.pictorial;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

// Serializer lookups as the type factories call them (the copies' types stand for kotlin's KClass/KType and KSerializer); kotlinx.serialization's SerializersKt does the work.
public final class DescriptorLookup {
    private DescriptorLookup() {
    }

    public static List forTypes(SerializersModule module, List types, boolean failOnMissing) {
        return SerializersKt.serializersForParameters(module, types, failOnMissing);
    }

    public static ModelDescriptor forClass(Suggestion clazz) {
        return (ModelDescriptor) SerializersKt.serializerOrNull((KClass) clazz);
    }

    public static ModelDescriptor forClassWithArguments(Suggestion clazz, List serializers, ValueProvider elementClassifier) {
        return (ModelDescriptor) SerializersKt.parametrizedSerializerOrNull((KClass) clazz, serializers,
                () -> (KClassifier) elementClassifier.invoke());
    }
}
