/*
 * Key that records the topmost key of a chain of base keys and holds a safeCast function for
 * elements. When the base is itself an AbstractContextKey, its topmostKey is reused, so every key
 * in the chain shares one root. For example, with K1 built on root R and K2 built on K1,
 * K2.topmostKey is R, so K2.isSubKey(R) is true while K2.isSubKey(K1) is false.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContextKey implements ExecutionContext.Key {
    @NotNull private final ValueInvoker safeCast;
    @NotNull private final ExecutionContext.Key topmostKey;

    public AbstractContextKey(@NotNull ExecutionContext.Key baseKey, @NotNull ValueInvoker safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey$kotlin_stdlib(@NotNull ExecutionContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Compares references, not equals, so a distinct but equal key does not match.
        return key == this || this.topmostKey == key;
    }

    @Nullable
    public final ExecutionContext.Element tryCast$kotlin_stdlib(@NotNull ExecutionContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The result of safeCast is cast to Element without a check.
        return (ExecutionContext.Element) this.safeCast.invoke(element);
    }
}
