/*
 * Server response for pushes: status code and message, plus a Result holding push beans, refresh
 * timing, ids to remove and a clear mode.
 */
package com.lanlelin.pictorial.http.push;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PushResp {
    public int code;
    public String message;
    public Result data;

    @Keep
    public static class Result{
        public List<PushBean> data;
        public long lastUpdateTime;//上一次更新时间
        public long requestInternal;
        public List<String> removeIds;
        public int clearAllType;
    }
}
