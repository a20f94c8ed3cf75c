/*
 * Response envelope holding a status code, a message, and a result carrying the game list and a
 * user.
 */
package com.lanlelin.pictorial.http.info;

import androidx.annotation.Keep;

import com.lanlelin.pictorial.http.discover.User;

import java.util.List;

@Keep
public class GameResp {

    @Keep
    public static class Result {
        public List<Game> data;
        public User user;
    }

    public int code;
    public Result data;
    public String message;
}
