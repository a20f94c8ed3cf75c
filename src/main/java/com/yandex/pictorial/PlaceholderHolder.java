/*
 * Holds one shared instance of an otherwise empty final class.
 */
package com.yandex.pictorial;

public final class PlaceholderHolder {
    public static final PlaceholderHolder INSTANCE = new PlaceholderHolder();
}
