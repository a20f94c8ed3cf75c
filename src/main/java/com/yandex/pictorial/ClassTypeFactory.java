/*
 * Selects between two pairs of descriptor functions, built by CacheFactory around singleton
 * factories. getClassType serves a bare class and getTypeWithArguments serves a class with type
 * arguments. In both, the notNull flag picks the wrapped variant over the plain one. Both methods
 * null-check their arguments first, and either can return null when the lookup finds nothing.
 */
package com.yandex.pictorial;

import java.util.List;

// Cached lookups of class descriptors, in a plain and a wrapped variant
public abstract class ClassTypeFactory {
    /**
     * Each field wraps one singleton factory, so all lookups share these four instances for the
     * whole process.
     */
    public static final ValueMapper plainClassType = CacheFactory.createMapper(PlainClassTypeFactory.instance);
    public static final ValueMapper notNullClassType = CacheFactory.createMapper(NotNullClassTypeFactory.instance);
    public static final FunctionCall plainTypeWithArgs = CacheFactory.createCall(TypeWithArgsFactory.instance);
    public static final FunctionCall notNullTypeWithArgs = CacheFactory.createCall(NotNullTypeWithArgsFactory.instance);

    /**
     * With notNull false the plain mapper answers; with true the descriptor comes from
     * NotNullClassTypeFactory and is wrapped by DescriptorWrappers.
     */
    public static final ModelDescriptor getClassType(Suggestion clazz, boolean notNull) {
        NullChecks.checkParameter(clazz, "clazz");
        ModelDescriptor descriptor;
        if (!notNull) {
            descriptor = plainClassType.map(clazz);
            if (descriptor == null) {
                descriptor = null;
            }
        } else {
            descriptor = notNullClassType.map(clazz);
        }
        return descriptor;
    }

    public static final Object getTypeWithArguments(Suggestion clazz, List types, boolean notNull) {
        NullChecks.checkParameter(clazz, "clazz");
        NullChecks.checkParameter(types, "types");
        // The types list is passed through unchanged; resolving it happens inside the chosen
        // factory.
        return !notNull ? plainTypeWithArgs.call(clazz, types) : notNullTypeWithArgs.call(clazz, types);
    }
}
