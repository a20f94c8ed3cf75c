/*
 * Enumerates two preferred bitmap pixel formats and marks ARGB_8888 as the default.
 */
package com.yandex.pictorial;

public enum BitmapFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    /**
     * 默认格式
     */
    public static final BitmapFormat DEFAULT_FORMAT = PREFER_ARGB_8888;

    /**
     * 返回所有格式
     * @return 所有格式
     */
    public static BitmapFormat[] allValues(){
        // Builds a new array on every call, in declaration order.
        return new BitmapFormat[]{
                PREFER_ARGB_8888,
                PREFER_RGB_565,
        };
    }
}
