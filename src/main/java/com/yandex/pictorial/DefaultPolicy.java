package com.yandex.pictorial;

// The default Policy, built from five strategy slots; nothing in the copies reads them back.
public final class DefaultPolicy implements Policy {
    public DefaultPolicy(Object first, Object second, Object third, Object fourth, Object fifth) {
    }
}
