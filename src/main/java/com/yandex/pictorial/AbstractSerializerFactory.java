/*
 * Exposes the default Policy through one static method that simply delegates to Defaults.
 */
package com.yandex.pictorial;

/**
 * 提供默认策略的静态入口。
 */
public abstract class AbstractSerializerFactory {

    /**
     * 获取默认策略。
     * @return 默认策略
     */
    public static final Policy getDefaultPolicy() {
        return Defaults.getDefaultPolicy();
    }
}
