package com.yandex.pictorial;

/**
 * 类名: EmptyHelper </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：不需要返回值的 “空方法” </br>
 */
public abstract class EmptyHelper {

    /**
     * Does nothing, for use where a no-op callback is required.
     */
    public static void noop() {

    }

}
