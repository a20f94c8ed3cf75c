/*
 * Server configuration for event upload permissions: per-event values, a fallback value and the
 * sync interval.
 */
package com.android.manager.track.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ClientConfig {
    public List<ConfigKv> list;
    public int default_value;
    public long periods;
}
