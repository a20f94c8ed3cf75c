/*
 * Adds a list payload of type T to the code and message from CommonResult.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListDataResult<T> extends CommonResult {
    public List<T> data;

}
