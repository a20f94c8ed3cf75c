/*
 * Holds one shared static SuppressionHelper instance, created once when the class loads.
 */
package com.yandex.pictorial;

public abstract class DefaultFactories {
    public static final SuppressionHelper DEFAULT_FACTORY = new DefaultSuppressionHelper();
}
