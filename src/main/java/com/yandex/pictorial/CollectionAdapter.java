/*
 * Adapts java.util.Collection values to the ContainerAdapter contract. The untyped iterator and
 * size overrides cast their argument and delegate to iteratorOf and sizeOf, which null-check the
 * collection and call its own methods.
 */
package com.yandex.pictorial;

import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionAdapter extends ContainerAdapter {

    public CollectionAdapter(ModelDescriptor element) {
        super(element, null);
        NullChecks.checkParameterNotNull(element, "element");
    }

    @Override
    public Iterator iterator(Object obj) {
        // The cast throws ClassCastException when obj is not a Collection.
        return iteratorOf((Collection) obj);
    }

    @Override
    public int size(Object obj) {
        return sizeOf((Collection) obj);
    }

    public Iterator iteratorOf(Collection collection) {
        NullChecks.checkParameterNotNull(collection, "<this>");
        return collection.iterator();
    }

    public int sizeOf(Collection collection) {
        NullChecks.checkParameterNotNull(collection, "<this>");
        return collection.size();
    }
}
