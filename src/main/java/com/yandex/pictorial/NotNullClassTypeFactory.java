/*
 * Builds a descriptor for a class and wraps it with DescriptorWrappers. It returns null if either
 * the lookup or the wrapping yields null.
 */
package com.yandex.pictorial;

public final class NotNullClassTypeFactory extends FunctionBase implements ValueInvoker {
    public static final NotNullClassTypeFactory instance = new NotNullClassTypeFactory();

    public NotNullClassTypeFactory() {
        // An arity of 1 matches the single-argument invoke below.
        super(1);
    }

    public final ModelDescriptor createNotNullClassType(Suggestion it) {
        NullChecks.checkParameter(it, "it");
        ModelDescriptor descriptor = DescriptorLookup.forClass(it);
        if (descriptor != null) {
            ModelDescriptor wrapped = DescriptorWrappers.wrap(descriptor);
            if (wrapped != null) {
                return wrapped;
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object it) {
        // An argument that is not a Suggestion throws ClassCastException here.
        return createNotNullClassType((Suggestion) it);
    }
}
