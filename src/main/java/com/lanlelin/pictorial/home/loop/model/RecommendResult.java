package com.lanlelin.pictorial.home.loop.model;

import androidx.annotation.Keep;

/**
 * Reply of the recommend request shown in the search screen's game slot: code 0 on success.
 */
@Keep
public class RecommendResult {
    private int code;
    private RecommendData data;

    public int getCode() {
        return code;
    }

    public RecommendData getData() {
        return data;
    }
}
