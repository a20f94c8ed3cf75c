// Stand-in for an internal type of the AppLovin MAX SDK (not served here), named only by the dead
// com/yandex/pictorial/MediationCompletionCallback.java: just enough for that file to compile; no behaviour.
package com.applovin.impl.mediation;

import com.applovin.impl.t4;
import com.applovin.impl.u4;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public final class MediationServiceImpl {
    private MediationServiceImpl() {
    }

    public static void OooO0o(MediationServiceImpl service, long requestTime, g mediationLoader, String adUnitId,
            u4 adSpec, MaxAdFormat adFormat, t4.a listener, boolean success, String message, MaxError error) {
    }
}
