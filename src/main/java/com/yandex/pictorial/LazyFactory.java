/*
 * Creates LazyValue instances, choosing the implementation from a LazyMode. Both entry points
 * reject a null initializer through Checks, and the mode-based one also rejects a null mode.
 */
package com.yandex.pictorial;

public class LazyFactory {
    public static LazyValue lazy(ValueProvider initializer) {
        Checks.checkNotNull(initializer, "initializer");
        // Without a mode the result is the same SynchronizedLazyValue that SYNCHRONIZED produces.
        return (LazyValue)(new SynchronizedLazyValue(initializer, null, 2, null));
    }

    public static LazyValue lazyWithMode(
            LazyMode mode, ValueProvider initializer) {
        Checks.checkNotNull(mode, "mode");
        Checks.checkNotNull(initializer, "initializer");
        LazyValue result;
        switch (mode) {
            case SYNCHRONIZED:
                result = new SynchronizedLazyValue(initializer, null, 2, null);
                break;
            case PUBLICATION:
                result = new PublicationLazyImpl(initializer);
                break;
            case NONE:
                result = new LazyValue2(initializer);
                break;
            default:
                // Any mode without its own case above ends in AppRuntimeException instead of a
                // value.
                throw new AppRuntimeException();
        }

        return result;
    }
}
