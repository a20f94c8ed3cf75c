/*
 * Implements KeySetProvider by returning the shared immutable empty set from Collections.emptySet
 * on every call.
 */
package com.yandex.pictorial;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider implements KeySetProvider {
    @Override
    public Set getKeys() {
        return Collections.emptySet();
    }
}
