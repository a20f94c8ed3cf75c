/*
 * Wraps one page of Img results with a status code and message; Result carries current_page,
 * last_page, per_page and total counters.
 */
package com.lanlelin.pictorial.http.img;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ImgsResp {


    public int code;
    public String message;
    public Result result;

    @Keep
    public static class Result {

        public long current_page;
        public long last_page;
        public long per_page;
        public long total;
        public List<Img> data;

    }

}
