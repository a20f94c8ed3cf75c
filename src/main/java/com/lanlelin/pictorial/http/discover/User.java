package com.lanlelin.pictorial.http.discover;

import androidx.annotation.Keep;

/**
 * The user part of a server reply; its session id is kept for the next requests.
 */
@Keep
public class User {
    private String session;

    public String getSession() {
        return session;
    }
}
