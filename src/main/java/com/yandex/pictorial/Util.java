package com.yandex.pictorial;

import java.util.Queue;

// Glide's Util as the renamed Glide copies call it; Glide 4.16's com.bumptech.glide.util.Util does the work.
public final class Util {
    private Util() {
    }

    public static void assertMainThread() {
        com.bumptech.glide.util.Util.assertMainThread();
    }

    public static <T> Queue<T> createQueue(int size) {
        return com.bumptech.glide.util.Util.createQueue(size);
    }

    public static int hashBoolean(boolean value, int accumulator) {
        return com.bumptech.glide.util.Util.hashCode(value, accumulator);
    }

    public static int hashObject(Object value, int accumulator) {
        return com.bumptech.glide.util.Util.hashCode(value, accumulator);
    }

    public static boolean isValidDimensions(int width, int height) {
        return com.bumptech.glide.util.Util.isValidDimensions(width, height);
    }

    public static boolean nullSafeEquals(Object first, Object second) {
        return com.bumptech.glide.util.Util.bothNullOrEqual(first, second);
    }

    public static void post(Runnable runnable) {
        com.bumptech.glide.util.Util.postOnUiThread(runnable);
    }

    public static void postOnMainThread(Runnable runnable) {
        com.bumptech.glide.util.Util.postOnUiThread(runnable);
    }
}
