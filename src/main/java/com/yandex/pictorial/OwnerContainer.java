package com.yandex.pictorial;

import kotlin.reflect.KDeclarationContainer;

// The class or package that declares a referenced callable (Kotlin's KDeclarationContainer, which it holds).
public final class OwnerContainer {
    private final KDeclarationContainer container;

    public OwnerContainer(KDeclarationContainer container) {
        this.container = container;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OwnerContainer && container.equals(((OwnerContainer) other).container);
    }

    @Override
    public int hashCode() {
        return container.hashCode();
    }

    @Override
    public String toString() {
        return container.toString();
    }
}
