/*
 * Plain data holder for one tab's label, title, source type and placement, read and written only
 * through getters and setters; @Keep stops code shrinking from removing or renaming the class and
 * its members.
 */
package com.lanlelin.pictorial.http.lable;

import androidx.annotation.Keep;

@Keep
public class TabData {

    private String label;
    private String sourceType;
    private String title;
    private String placement;

    public String getLabel() {
        return label;
    }

    public String getPlacement() {
        return placement;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
