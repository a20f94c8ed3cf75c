/*
 * Looks up the descriptor for a class after a null check, without any wrapping. The result can be
 * null, and invoke adapts the method to the one-argument function interface.
 */
package com.yandex.pictorial;

public final class PlainClassTypeFactory extends FunctionBase implements ValueInvoker {
    public static final PlainClassTypeFactory instance = new PlainClassTypeFactory();

    public PlainClassTypeFactory() {
        super(1);
    }

    public final ModelDescriptor createClassType(Suggestion it) {
        NullChecks.checkParameter(it, "it");
        return DescriptorLookup.forClass(it);
    }

    @Override
    public Object invoke(Object it) {
        return createClassType((Suggestion) it);
    }
}
