// Stand-in for an internal type of the AppLovin MAX SDK (not served here), named only by the dead
// com/yandex/pictorial/MediationCompletionCallback.java: just enough for that file to compile; no behaviour.
package com.applovin.impl.mediation;

public final class g {
    private g() {
    }
}
