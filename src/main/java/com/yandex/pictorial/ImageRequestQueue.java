/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.yandex.pictorial;

public abstract class ImageRequestQueue {}
