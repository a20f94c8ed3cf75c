/*
 * Adds one payload of type T to the code and message from CommonResult.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

@Keep
public class DataResult<T> extends CommonResult {
    public T data;
}
