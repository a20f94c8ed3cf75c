/*
 * Maps one event name to its integer upload-permission value.
 */
package com.android.manager.track.bean;

import androidx.annotation.Keep;

@Keep
public class ConfigKv {
    public String k;
    public int value;
}
