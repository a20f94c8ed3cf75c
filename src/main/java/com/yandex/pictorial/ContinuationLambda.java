/*
 * Base for continuation-backed lambdas that stores a fixed arity. When it has no completion
 * continuation, it renders itself as a lambda description instead of the inherited string.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

public abstract class ContinuationLambda extends ContinuationImpl implements FunctionWithArity {
    private final int arity;

    public ContinuationLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        // With no completion, the text comes from ReflectionFactory's lambda rendering and is
        // checked to be non-null. Otherwise the parent's toString is used.
        if (getCompletion() == null) {
            String invokeText = ReflectionFactory.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(invokeText, "renderLambdaToString(...)");
            return invokeText;
        } else {
            return super.toString();
        }
    }
}
