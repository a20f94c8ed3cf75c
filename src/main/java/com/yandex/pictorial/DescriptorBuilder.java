package com.yandex.pictorial;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

// A descriptor filled element by element (kotlinx.serialization's PluginGeneratedSerialDescriptor, which does the work).
public class DescriptorBuilder implements SerialDescriptor {
    public final PluginGeneratedSerialDescriptor library;

    public DescriptorBuilder(PluginGeneratedSerialDescriptor library) {
        this.library = library;
    }

    public final void addElement(String name, boolean isOptional) {
        this.library.addElement(name, isOptional);
    }

    // Default-argument variant: bit 1 of mask makes the element not optional.
    public static void addElementWithDefaults(DescriptorBuilder descriptor, String name, boolean isOptional, int mask, Object marker) {
        descriptor.addElement(name, (mask & 2) != 0 ? false : isOptional);
    }

    public final void addClassAnnotation(Annotation annotation) {
        this.library.pushClassAnnotation(annotation);
    }

    public final void addElementAnnotation(Annotation annotation) {
        this.library.pushAnnotation(annotation);
    }

    @Override
    public List getAnnotations() {
        return this.library.getAnnotations();
    }

    @Override
    public List getElementAnnotations(int index) {
        return this.library.getElementAnnotations(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return new LibrarySerialDescriptor(this.library.getElementDescriptor(index));
    }

    @Override
    public int getElementIndex(String name) {
        return this.library.getElementIndex(name);
    }

    @Override
    public String getElementName(int index) {
        return this.library.getElementName(index);
    }

    @Override
    public int getElementsCount() {
        return this.library.getElementsCount();
    }

    @Override
    public DescriptorKind getKind() {
        return new LibrarySerialDescriptor.Kind(this.library.getKind());
    }

    @Override
    public String getSerialName() {
        return this.library.getSerialName();
    }

    @Override
    public boolean isElementOptional(int index) {
        return this.library.isElementOptional(index);
    }

    @Override
    public boolean isInline() {
        return this.library.isInline();
    }

    @Override
    public boolean isNullable() {
        return this.library.isNullable();
    }

    @Override
    public String toString() {
        return this.library.toString();
    }
}
