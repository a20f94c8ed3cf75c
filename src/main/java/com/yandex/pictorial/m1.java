package com.yandex.pictorial;

// Obfuscated name of the unbound-reference receiver, the same object as NoReceiver.NO_RECEIVER.
public final class m1 {
    public static final Object NO_RECEIVER = NoReceiver.NO_RECEIVER;

    private m1() {
    }
}
