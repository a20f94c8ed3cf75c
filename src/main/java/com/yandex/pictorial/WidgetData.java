/*
 * Mutable holder for one widget's display values. type tells which payload class the untyped data
 * field carries (Img, Game or Widget).
 */
package com.yandex.pictorial;

public class WidgetData {
    public WidgetData.WidgetType type;
    public String imageUrl;
    public String title;
    public String weekdayName;
    public String dayText;
    public int style;
    public String infoId;
    public Object data;

    public WidgetData() {
    }

    public static enum WidgetType {
        PICTORIAL,
        GAME,
        INFO;

        private WidgetType() {
        }
    }
}
