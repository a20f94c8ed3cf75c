/*
 * Wraps a status code and message with a Result holding a timestamp and two lists of id strings.
 */
package com.lanlelin.pictorial.http.img;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PauseResp {

    public int code;
    public String message;
    public Result result;

    @Keep
    public static class Result {

        public long timestamp;
        public List<String> slideImgIds;
        public List<String> screenImgIds;

    }
}
