/*
 * An AbstractSet whose final size() returns the subclass's getSize().
 */
package com.yandex.pictorial;

import java.util.AbstractSet;
import java.util.Set;

public abstract class DelegatingSet extends AbstractSet implements
        Set, SetMarker
{
    public abstract int getSize();

    public final @Override int size()
    { return getSize(); }
}
