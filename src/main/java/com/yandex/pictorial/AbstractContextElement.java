/*
 * Base context element tied to one key fixed at construction. get, minusKey, plus and fold hand
 * this element to the matching ExecutionContext.Element.DefaultImpls method, so subclasses inherit
 * those behaviours and only need to supply the key. get and fold cast the result without a check.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContextElement implements ExecutionContext.Element {
    @NotNull private final ExecutionContext.Key key;

    @Override
    @Nullable
    public <E extends ExecutionContext.Element> E get(@NotNull ExecutionContext.Key key) {
        // The unchecked cast to E leaves any type mismatch to surface where the caller uses the
        // result.
        return (E) ExecutionContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    @NotNull
    public ExecutionContext.Key getKey() {
        return this.key;
    }

    @Override
    @NotNull public ExecutionContext minusKey(@NotNull ExecutionContext.Key key) {
        return ExecutionContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    @NotNull
    public ExecutionContext plus(@NotNull ExecutionContext context) {
        return ExecutionContext.Element.DefaultImpls.plus(this, context);
    }

    public AbstractContextElement(@NotNull ExecutionContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, @NotNull BinaryFunction operation) {
        return (R) ExecutionContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
