/*
 * Wraps a list of HistoryData entries with a status code and two message strings.
 */
package com.lanlelin.pictorial.http.history;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HistoryResp {
    public int code;
    public String message;
    public String msg;
    public List<HistoryData> data;
}
