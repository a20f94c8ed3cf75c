/*
 * Builds synthetic stack frames for labelling coroutine traces. Both builders return a frame whose
 * class is "_COROUTINE." plus the label and whose method is "_", with the file and line taken from
 * the throwable's top frame.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

public abstract class CoroutineDebugUtils {
    public static final String COROUTINE_SUFFIX = "_COROUTINE";

    @NotNull
    public static final StackTraceElement createCoroutineStackTrace(@NotNull Throwable e, @NotNull String debugLabel) {
        return buildStackTraceElement(e, debugLabel);
    }

    @NotNull
    public static final StackTraceElement buildStackTraceElement(@NotNull Throwable e, @NotNull String debugLabel) {
        // Index 0 throws ArrayIndexOutOfBoundsException if the stack trace is empty. For example,
        // label "worker" yields the class "_COROUTINE.worker".
        StackTraceElement stackTraceElement = e.getStackTrace()[0];
        return new StackTraceElement(COROUTINE_SUFFIX + "." + debugLabel, "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
    }

    @NotNull
    public static final String getCoroutineSuffix() {
        return COROUTINE_SUFFIX;
    }
}
