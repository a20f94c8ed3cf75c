package com.yandex.pictorial;

import java.util.List;

// A SerialDescriptor whose answers come from kotlinx.serialization's descriptor of the same type.
public final class LibrarySerialDescriptor implements SerialDescriptor {
    private final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

    public LibrarySerialDescriptor(kotlinx.serialization.descriptors.SerialDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public List getAnnotations() {
        return descriptor.getAnnotations();
    }

    @Override
    public List getElementAnnotations(int i) {
        return descriptor.getElementAnnotations(i);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int i) {
        return new LibrarySerialDescriptor(descriptor.getElementDescriptor(i));
    }

    @Override
    public int getElementIndex(String str) {
        return descriptor.getElementIndex(str);
    }

    @Override
    public String getElementName(int i) {
        return descriptor.getElementName(i);
    }

    @Override
    public int getElementsCount() {
        return descriptor.getElementsCount();
    }

    @Override
    public DescriptorKind getKind() {
        return new Kind(descriptor.getKind());
    }

    @Override
    public String getSerialName() {
        return descriptor.getSerialName();
    }

    @Override
    public boolean isElementOptional(int i) {
        return descriptor.isElementOptional(i);
    }

    @Override
    public boolean isInline() {
        return descriptor.isInline();
    }

    @Override
    public boolean isNullable() {
        return descriptor.isNullable();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LibrarySerialDescriptor
                && descriptor.equals(((LibrarySerialDescriptor) other).descriptor);
    }

    @Override
    public int hashCode() {
        return descriptor.hashCode();
    }

    @Override
    public String toString() {
        return descriptor.toString();
    }

    // The kind of the library's descriptor.
    public static final class Kind implements DescriptorKind {
        private final kotlinx.serialization.descriptors.SerialKind kind;

        public Kind(kotlinx.serialization.descriptors.SerialKind kind) {
            this.kind = kind;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Kind && kind.equals(((Kind) other).kind);
        }

        @Override
        public int hashCode() {
            return kind.hashCode();
        }

        @Override
        public String toString() {
            return kind.toString();
        }
    }
}
