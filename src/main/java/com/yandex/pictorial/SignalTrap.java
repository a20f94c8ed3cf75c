/*
 * A stateless sun.misc SignalHandler: any signal routed to it produces no action.
 */
package com.yandex.pictorial;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {
    // Ignores the received signal.
    @Override
    public void handle(Signal signal) {}
}
