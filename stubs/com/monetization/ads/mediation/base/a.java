// Stand-in for an internal type of the Yandex Mobile Ads SDK (not served here), named only by the dead
// com/yandex/pictorial/CacheLoadTask.java: just enough for that file to compile; no behaviour.
package com.monetization.ads.mediation.base;

public final class a {
    private a() {
    }
}
