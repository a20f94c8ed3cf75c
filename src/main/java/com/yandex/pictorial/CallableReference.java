/*
 * Holds the receiver, owning class, name, signature, arity and flags that identify a callable, and
 * derives equality, hashing and the string form from them. Owner lookup and rendering go through
 * ReflectionFactory.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public abstract class CallableReference  implements FunctionWithArity, Serializable {
    protected final Object receiver;
    private final Class owner;
    private final String name;
    private final String signature;

    private final int arity;

    private final int flags;

    private final boolean isTopLevel;
    public CallableReference(int arity, Class owner, String name, String signature, int flags) {
        // Without a receiver, the NoReceiver.NO_RECEIVER marker is stored, so equals can still
        // compare receivers.
        this(arity, NoReceiver.NO_RECEIVER, owner, name, signature, flags);
    }

    public CallableReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        // Bit 0 of flags marks a top-level owner, and the remaining bits are kept shifted down.
        // For example, flags 5 (binary 101) gives isTopLevel true and stored flags 2.
        this.isTopLevel = (flags & 1) == 1;
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CallableReference)) return false;

        CallableReference that = (CallableReference) o;

        // receiver and owner are compared null-tolerantly. name and signature must not be null.
        return isTopLevel == that.isTopLevel
                && arity == that.arity
                && flags == that.flags
                && Intrinsics.areEqual(receiver, that.receiver)
                && Intrinsics.areEqual(owner, that.owner)
                && name.equals(that.name)
                && signature.equals(that.signature);
    }

    @Override
    public int getArity() {
        return arity;
    }

    public OwnerContainer getOwner() {
        if (owner == null) return null;

        // Top-level callables resolve to a package owner and others to a class owner. A null owner
        // gives null.
        return isTopLevel ? ReflectionFactory.getPackageOwner(owner) : ReflectionFactory.getClassOwner(owner);
    }

    @Override
    public int hashCode() {
        int result;
        result = (receiver != null ? receiver.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + name.hashCode();
        result = 31 * result + signature.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = 31 * result + (isTopLevel ? 1231 : 1237);
        result = 31 * result + arity;
        result = 31 * result + flags;
        return result;
    }

    @Override
    public String toString() {
        return ReflectionFactory.renderToString(this);
    }
}
