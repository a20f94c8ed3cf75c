/*
 * Base result with an integer code and a message, extended by the results that carry data.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

@Keep
public class CommonResult {
    public int code;
    public String msg;
}
