/*
 * Supplies the classifier of the first stored type. get(0) throws on an empty list, and a
 * non-TypeReference element causes a ClassCastException.
 */
package com.yandex.pictorial;

import java.util.List;

public final class TypesFirstSupplier extends FunctionBase implements ValueProvider {
    public final List types;

    public TypesFirstSupplier(List list) {
        super(0);
        this.types = list;
    }

    @Override
    public final TypeClassifier invoke() {
        return ((TypeReference) this.types.get(0)).getClassifier();
    }
}
