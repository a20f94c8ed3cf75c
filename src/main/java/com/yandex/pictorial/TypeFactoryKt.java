/*
 * Static entry points that pass each call, unchanged, to the matching TypeFactoryImpl method and
 * return its descriptor or list as is. Nothing here checks arguments or keeps state, so null
 * handling and results are decided entirely by TypeFactoryImpl.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class TypeFactoryKt {

    /**
     * The arguments list and the attributes are forwarded in the order given, without copying or
     * checking.
     */
    public static final ModelDescriptor createTypeWithArguments(
            Suggestion constructor,
            List arguments,
            ValueProvider attributes)

    {
        return TypeFactoryImpl.createTypeWithArguments(constructor, arguments, attributes);
    }

    public static final ModelDescriptor createNullableType(Suggestion constructor) {
        return TypeFactoryImpl.createNullableType(constructor);
    }

    public static final ModelDescriptor createStarProjectedType(ModelType constructor) {
        return TypeFactoryImpl.createStarProjectedType(constructor);
    }

    public static final ModelDescriptor createProjectedType(ModelScope variance, ModelType constructor) {
        return TypeFactoryImpl.createProjectedType(variance, constructor);
    }

    public static final ModelDescriptor createInvariantType(ModelType constructor) {
        return TypeFactoryImpl.createInvariantType(constructor);
    }

    public static final ModelDescriptor createNotNullType(Suggestion constructor) {
        return TypeFactoryImpl.createNotNullType(constructor);
    }

    public static final ModelDescriptor createVarianceType(ModelScope variance, ModelType constructor) {
        return TypeFactoryImpl.createVarianceType(variance, constructor);
    }

    /**
     * The variance, the list and allowNullable are all passed through untouched; this layer does
     * not check the types of the list's elements.
     */
    public static final List createTypeList(ModelScope variance, List list, boolean allowNullable) {
        return TypeFactoryImpl.createTypeList(variance, list, allowNullable);
    }
}
