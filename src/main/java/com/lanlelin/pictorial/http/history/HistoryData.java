/*
 * A dated entry with day, month, year, title and content.
 */
package com.lanlelin.pictorial.http.history;

import androidx.annotation.Keep;

@Keep
public class HistoryData {
    public int day;
    public int month;
    public int year;
    public String title;
    public String content;
}
