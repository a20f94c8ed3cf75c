// Stand-in for an internal type of the Yandex Mobile Ads SDK (not served here), named only by the dead
// com/yandex/pictorial/CacheLoadTask.java: just enough for that file to compile; no behaviour.
package com.yandex.mobile.ads.impl;

public final class hx0 {
    private hx0() {
    }
}
