package com.lanlelin.pictorial.http.discover;

import androidx.annotation.Keep;

/**
 * A tracking beacon of a news item: a URL (value) of a type (e.g. "PIXEL") to request when the
 * item reaches the event onEvent (e.g. "VISIBLE", "CLICK").
 */
@Keep
public class ItemEvent {
    private String type;
    private String onEvent;
    private String value;

    public String getType() {
        return type;
    }

    public String getOnEvent() {
        return onEvent;
    }

    public String getValue() {
        return value;
    }
}
