/*
 * Wraps a status code, message and a Result, held in data, with an interval, a User and Widgets.
 */
package com.lanlelin.pictorial.http.img;

import androidx.annotation.Keep;

import com.lanlelin.pictorial.http.discover.User;

import java.util.List;

@Keep
public class WidgetResp {


    public int code;
    public String message;
    public Result data;


    @Keep
    public static class Result {

        public long interval;
        public User user;
        public List<Widget> data;


    }
}
