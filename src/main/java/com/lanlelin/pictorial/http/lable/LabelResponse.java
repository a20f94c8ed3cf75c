package com.lanlelin.pictorial.http.lable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Reply of the news tab configuration: code 0 on success, msg, and the tabs in display order.
 */
@Keep
public class LabelResponse {
    private int code;
    private String msg;
    private List<TabData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TabData> getData() {
        return data;
    }
}
