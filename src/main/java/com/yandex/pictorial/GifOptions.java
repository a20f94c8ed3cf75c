/*
 * Defines two options created with Option.memory under fixed string keys: a decode format
 * defaulting to DEFAULT_FORMAT, and an animation-disable flag defaulting to false.
 */
package com.yandex.pictorial;

public abstract class GifOptions {
    public static final Option<BitmapFormat> decodeFormat = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", BitmapFormat.DEFAULT_FORMAT);
    public static final Option<Boolean> disableAnimation = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
