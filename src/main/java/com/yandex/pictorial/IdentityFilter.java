/*
 * Provides one shared Transformer whose transform returns the given resource unchanged and ignores
 * the options.
 */
package com.yandex.pictorial;

public class IdentityFilter implements Transformer {
    public static final IdentityFilter INSTANCE = new IdentityFilter();

    public static Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        return resource;
    }
}
