/*
 * Config response wrapper; only code 0 with non-null data counts as success.
 */
package com.android.manager.track.bean;

import androidx.annotation.Keep;

@Keep
public class PermissionResp {
    public int code;
    public String msg;
    public ClientConfig data;
}
