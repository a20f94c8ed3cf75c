package com.lanlelin.pictorial.home.loop.model;

import androidx.annotation.Keep;

/**
 * One recommended item: its title, button text and image, and the page it opens.
 */
@Keep
public class RecommendData {
    private String title;
    private String adAction;
    private String image;
    private String url;
    private String sourceType;
    private String adType;

    public String getTitle() {
        return title;
    }

    public String getAdAction() {
        return adAction;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAdType() {
        return adType;
    }
}
