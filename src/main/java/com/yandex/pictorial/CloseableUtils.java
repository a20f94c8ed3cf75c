package com.yandex.pictorial;

// Kotlin's AutoCloseableKt.closeFinally as PathGlobKt calls it: closes, adding a close failure to the cause.
public final class CloseableUtils {
    private CloseableUtils() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause);
    }
}
