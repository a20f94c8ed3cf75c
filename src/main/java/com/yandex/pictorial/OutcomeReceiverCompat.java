/*
 * Casts an untyped callback to OutcomeReceiver, throwing ClassCastException when the callback is
 * some other type.
 */
package com.yandex.pictorial;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCompat {
    public static OutcomeReceiver asOutcomeReceiver(Object callback) {
        return (OutcomeReceiver) callback;
    }
}
