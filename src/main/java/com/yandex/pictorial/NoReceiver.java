package com.yandex.pictorial;

// The receiver of an unbound callable reference: kotlin-stdlib's CallableReference.NO_RECEIVER.
public final class NoReceiver {
    public static final Object NO_RECEIVER = kotlin.jvm.internal.CallableReference.NO_RECEIVER;

    private NoReceiver() {
    }
}
