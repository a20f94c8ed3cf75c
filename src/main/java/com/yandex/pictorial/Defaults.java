/*
 * Holds one shared DefaultPolicy that is built from five Strategies.create() results when the
 * class loads.
 */
package com.yandex.pictorial;

public abstract class Defaults {
    public static final Policy defaultPolicy = new DefaultPolicy(Strategies.create(), Strategies.create(), Strategies.create(), Strategies.create(), Strategies.create());

    public static final Policy getDefaultPolicy() {
        return defaultPolicy;
    }
}
