/*
 * Offers a static initialize method whose body does nothing when called.
 */
package com.yandex.pictorial;

public abstract class ImageLoaderDefaults {
    public static void initialize() {}
}
