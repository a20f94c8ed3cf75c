/*
 * Mutable settings holder with public fields and defaults: enabled, a limit of -1, a 30000 ms
 * timeout, a 172800000 ms (48 hour) expiry and an empty weights list.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

public class PrefetchConfig {
    public boolean enabled = true;
    public int limit = -1;

    public List<IntPair> weights = new ArrayList<>();

    public long timeoutMillis = 30000;
    public long lastUpdated = 0;
    public long expiryMillis = 172800000;

    /**
     * Reads nothing from this instance and returns a new config with the field defaults plus three
     * weights, (1,50), (2,50) and (3,50).
     */
    public PrefetchConfig createDefault() {
        PrefetchConfig config = new PrefetchConfig();
        config.weights.add(new IntPair(1, 50));
        config.weights.add(new IntPair(2, 50));
        config.weights.add(new IntPair(3, 50));
        return config;
    }
}
