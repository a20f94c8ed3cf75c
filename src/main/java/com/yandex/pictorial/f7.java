package com.yandex.pictorial;

// Artificial stack frame as ooooO000 calls it (kotlinx.coroutines' artificialFrame); the frame prefix comes from kotlinx-coroutines.
public final class f7 {
    private f7() {
    }

    public static StackTraceElement OooO00o(Throwable throwable, String name) {
        StackTraceElement top = throwable.getStackTrace()[0];
        return new StackTraceElement(_COROUTINE.CoroutineDebuggingKt.getARTIFICIAL_FRAME_PACKAGE_NAME() + '.' + name, "_",
                top.getFileName(), top.getLineNumber());
    }
}
