package com.yandex.pictorial;

import kotlin.jvm.internal.Reflection;

// Kotlin's Reflection facade; without kotlin-reflect a property reference is its own reflected form.
public final class ReflectionFactory {
    private ReflectionFactory() {
    }

    public static String renderLambdaToString(FunctionWithArity lambda) {
        return Reflection.renderLambdaToString(lambda);
    }

    public static String renderToString(CallableReference reference) {
        return "callable reference of arity " + reference.getArity() + " (Kotlin reflection is not available)";
    }

    public static OwnerContainer getPackageOwner(Class owner) {
        return new OwnerContainer(Reflection.getOrCreateKotlinPackage(owner));
    }

    public static OwnerContainer getClassOwner(Class owner) {
        return new OwnerContainer(Reflection.getOrCreateKotlinClass(owner));
    }

    public static DeclarationDescriptor createDescriptor(ReflectedPropertyBase property) {
        return property;
    }

    public static DeclarationDescriptor property(ReflectedPropertyBase2 property) {
        return property;
    }
}
