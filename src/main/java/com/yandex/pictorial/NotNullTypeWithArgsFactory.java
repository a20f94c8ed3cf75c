/*
 * Resolves the type arguments against an empty module set and looks up a descriptor for the class
 * with those arguments. It then wraps the result with DescriptorWrappers, returning null if either
 * step yields null.
 */
package com.yandex.pictorial;

import java.util.List;

public final class NotNullTypeWithArgsFactory extends FunctionBase implements BinaryFunction {
    public static final NotNullTypeWithArgsFactory instance = new NotNullTypeWithArgsFactory();

    public NotNullTypeWithArgsFactory() {
        super(2);
    }

    public final ModelDescriptor createNotNullTypeWithArgs(Suggestion clazz, List types) {
        NullChecks.checkParameter(clazz, "clazz");
        NullChecks.checkParameter(types, "types");
        // checkValue requires the resolved list to be non-null before the lookup continues.
        List list = DescriptorLookup.forTypes(DescriptorModules.empty(), types, true);
        NullChecks.checkValue(list);
        // The supplier reads the classifier of the first type, so it throws if it is ever invoked
        // on an empty list.
        ModelDescriptor descriptor = DescriptorLookup.forClassWithArguments(clazz, list, new NullableTypesSupplier(types));
        if (descriptor != null) {
            ModelDescriptor wrapped = DescriptorWrappers.wrap(descriptor);
            if (wrapped != null) {
                return wrapped;
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object clazz, Object types) {
        return createNotNullTypeWithArgs((Suggestion) clazz, (List) types);
    }
}
