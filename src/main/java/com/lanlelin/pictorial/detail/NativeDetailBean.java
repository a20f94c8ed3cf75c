/*
 * Holds the text, link and image fields of a native detail entry; @Keep preserves them.
 */
package com.lanlelin.pictorial.detail;

import androidx.annotation.Keep;

@Keep
public class NativeDetailBean {
    public String title;
    public String desc;
    public String clickUrl;
    public String imgPath;
    public String authorName;
    public String time;
}
