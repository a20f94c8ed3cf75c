/*
 * Exposes a frame's caller and its stack trace element, allowing upward traversal.
 */
package com.yandex.pictorial;

public interface StackFrame {
    StackFrame getCallerFrame();

    StackTraceElement getStackTraceElement();
}
