/*
 * Resolves the type arguments against an empty module set and returns the descriptor for the class
 * with those arguments, unwrapped and possibly null. It is the plain counterpart of
 * NotNullTypeWithArgsFactory.
 */
package com.yandex.pictorial;

import java.util.List;

public final class TypeWithArgsFactory extends FunctionBase implements BinaryFunction {
    public static final TypeWithArgsFactory instance = new TypeWithArgsFactory();

    public TypeWithArgsFactory() {
        super(2);
    }

    public final ModelDescriptor createTypeWithArguments(Suggestion clazz, List types) {
        NullChecks.checkParameter(clazz, "clazz");
        NullChecks.checkParameter(types, "types");
        List list = DescriptorLookup.forTypes(DescriptorModules.empty(), types, true);
        NullChecks.checkValue(list);
        // The supplier yields the first type's classifier, so an empty types list makes it throw
        // if it is invoked.
        return DescriptorLookup.forClassWithArguments(clazz, list, new TypesFirstSupplier(types));
    }

    @Override
    public Object invoke(Object clazz, Object types) {
        return createTypeWithArguments((Suggestion) clazz, (List) types);
    }
}
