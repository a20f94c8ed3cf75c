/*
 * Exposes boolean modifier queries on top of the declaration and annotation interfaces; isSuspend
 * is redeclared from a supertype.
 */
package com.yandex.pictorial;

public interface FunctionDescriptor extends DeclarationDescriptor, Annotated {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
