package com.yandex.pictorial;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlinx.serialization.SerializersKt;

// The serializer lookups behind TypeFactoryKt (the copies' class handles and serializers stand for KClass and KSerializer); kotlinx.serialization's SerializersKt does the work.
public final class TypeFactoryImpl {
    private TypeFactoryImpl() {
    }

    public static ModelDescriptor createTypeWithArguments(Suggestion constructor, List arguments, ValueProvider attributes) {
        return (ModelDescriptor) SerializersKt.parametrizedSerializerOrNull((KClass) constructor, arguments,
                () -> (KClassifier) attributes.invoke());
    }

    public static ModelDescriptor createNullableType(Suggestion constructor) {
        return (ModelDescriptor) SerializersKt.serializerOrNull((KClass) constructor);
    }

    public static ModelDescriptor createNotNullType(Suggestion constructor) {
        return (ModelDescriptor) SerializersKt.serializer((KClass) constructor);
    }

    public static ModelDescriptor createStarProjectedType(ModelType constructor) {
        return (ModelDescriptor) SerializersKt.serializer(constructor);
    }

    public static ModelDescriptor createInvariantType(ModelType constructor) {
        return (ModelDescriptor) SerializersKt.serializerOrNull(constructor);
    }

    public static ModelDescriptor createProjectedType(ModelScope variance, ModelType constructor) {
        return (ModelDescriptor) SerializersKt.serializer(variance.module, constructor);
    }

    public static ModelDescriptor createVarianceType(ModelScope variance, ModelType constructor) {
        return (ModelDescriptor) SerializersKt.serializerOrNull(variance.module, constructor);
    }

    public static List createTypeList(ModelScope variance, List list, boolean allowNullable) {
        return SerializersKt.serializersForParameters(variance.module, list, allowNullable);
    }
}
