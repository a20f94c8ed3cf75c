/*
 * Wraps any cause in an unchecked exception with a fixed message, so it needs no throws clause.
 */
package com.yandex.pictorial;

/**
 * 用于封装意外异常的包装类
 */
public final class UnexpectedExceptionWrapper extends RuntimeException {

    /**
     * 构造函数
     * @param cause 原始异常
     */
    public UnexpectedExceptionWrapper(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
