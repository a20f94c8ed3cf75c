/*
 * Describes a serial type named kotlin.Nothing that has no elements. The element count is zero,
 * and each method that takes an element index or name calls throwNoElements, which throws
 * IllegalStateException. Equality is by identity, which suits the single shared INSTANCE, and
 * hashCode combines the serial name with the kind.
 */
package com.yandex.pictorial;

import java.util.List;

public final class NothingDescriptor implements SerialDescriptor {
    public static final NothingDescriptor INSTANCE = new NothingDescriptor();
    public static final BaseRecord2 kind = SealedSizeType.Variant4.INSTANCE;
    public static final String serialName = "kotlin.Nothing";

    @Override
    public boolean isElementOptional(int i) {
        throwNoElements();
        // This line is never reached, because throwNoElements always throws; the statement only
        // satisfies the compiler, since throwNoElements is declared to return Void.
        throw new JsonParseException();
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public List getAnnotations() {
        return SerialDescriptor.Defaults.getAnnotations(this);
    }

    @Override
    public int hashCode() {
        // Equals the name hash plus 31 times the kind hash.
        return getSerialName().hashCode() + (getKind().hashCode() * 31);
    }

    @Override
    public boolean isInline() {
        return SerialDescriptor.Defaults.isInline(this);
    }

    @Override
    public boolean isNullable() {
        return SerialDescriptor.Defaults.isNullable(this);
    }

    @Override
    public String getElementName(int i) {
        throwNoElements();
        throw new JsonParseException();
    }

    @Override
    public int getElementIndex(String name) {
        // A null name fails this check before the no-elements error can be raised.
        Intrinsics.checkNotNullParameter(name, "name");
        throwNoElements();
        throw new JsonParseException();
    }

    @Override
    public List getElementAnnotations(int index) {
        throwNoElements();
        throw new JsonParseException();
    }

    @Override
    public String toString() {
        return "NothingSerialDescriptor";
    }

    public final Void throwNoElements() {
        throw new IllegalStateException("Descriptor for type `kotlin.Nothing` does not have elements");
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public BaseRecord2 getKind() {
        return kind;
    }

    @Override
    public int getElementsCount() {
        return 0;
    }

    @Override
    public SerialDescriptor getElementDescriptor(int i) {
        throwNoElements();
        throw new JsonParseException();
    }
}
