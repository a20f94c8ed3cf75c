/*
 * Base class holding a resource loader state, which defaults to ResourceLoaders.getDefault().
 * Copying, equality and hashing depend only on that state, even across different subclasses.
 */
package com.yandex.pictorial;

import androidx.annotation.Nullable;

public abstract class StateObject implements Cloneable {
    public ResourceLoader state = ResourceLoaders.getDefault();

    @Override
    public final StateObject clone() {
        try {
            // Object.clone copies fields shallowly, so the copy refers to the same state object.
            return (StateObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final ResourceLoader getState() {
        return state;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof StateObject) {
            StateObject that = (StateObject) other;
            return Util.nullSafeEquals(this.state, that.state);
        }
        return false;
    }

    @Override
    public int hashCode() {
        ResourceLoader state = this.state;
        // A null state hashes to 0, so two objects with null state hash alike.
        return state != null ? state.hashCode() : 0;
    }
}
