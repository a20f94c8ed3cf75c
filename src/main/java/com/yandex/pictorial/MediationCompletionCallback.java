/*
 * Stores seven request values for a MediationServiceImpl load until the j4.b callback a fires. It
 * then forwards those values, together with the callback's flag, string and error, to the static
 * MediationServiceImpl.OooO0o. The object keeps no other state and does nothing besides this
 * single hand-off.
 */
package com.yandex.pictorial;

import com.applovin.impl.j4;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.g;
import com.applovin.impl.t4;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public final class MediationCompletionCallback implements j4.b {
    public final MediationServiceImpl service;
    public final long requestTime;
    public final g mediationLoader;
    public final String adUnitId;
    public final com.applovin.impl.u4 adSpec;
    public final MaxAdFormat adFormat;
    public final t4.a listener;

    public MediationCompletionCallback(MediationServiceImpl service, long requestTime, g mediationLoader, String adUnitId, com.applovin.impl.u4 adSpec, MaxAdFormat adFormat, t4.a listener) {
        this.service = service;
        this.requestTime = requestTime;
        this.mediationLoader = mediationLoader;
        this.adUnitId = adUnitId;
        this.adSpec = adSpec;
        this.adFormat = adFormat;
        this.listener = listener;
    }

    @Override
    public final void a(boolean z, Object obj, Object obj2) {
        // obj is cast to String and obj2 to MaxError; null passes both casts, but an object of any
        // other type throws ClassCastException here.
        MediationServiceImpl.OooO0o(this.service, this.requestTime, this.mediationLoader, this.adUnitId, this.adSpec, this.adFormat, this.listener, z, (String) obj, (MaxError) obj2);
    }
}
