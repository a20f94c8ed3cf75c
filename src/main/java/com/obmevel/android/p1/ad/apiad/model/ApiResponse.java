/*
 * Models a JSON reply as plain Gson-mapped objects: a status code, two text fields and a data
 * object at the top level. Gson fills each field from the JSON key named in its @SerializedName,
 * so Java names can change but the annotation strings must match the server keys exactly. Data
 * holds a User with a session string, an AdEvents pair and a list of AdItem entries, and each
 * AdItem carries its own Event, display strings and a list of Beacon records. Keys missing from
 * the JSON leave object and string fields null and the int code at 0, so a chain such as
 * getData().getAdItems() must be null-checked at each step.
 */
package com.obmevel.android.p1.ad.apiad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {
    @SerializedName("data")
    private Data data;
    /**
     * An absent "code" key leaves this at 0, which cannot be told apart from a 0 the server
     * actually sent.
     */
    @SerializedName("code")
    private int code;
    /**
     * "msg" and "message" are two separate fields filled independently, so a reply may set either,
     * both or neither, and nothing here merges them.
     */
    @SerializedName("msg")
    private String msg;
    @SerializedName("message")
    private String message;

    /**
     * Every nested class here is static, so Gson can create it without an enclosing ApiResponse
     * instance.
     */
    public static class Data {
        @SerializedName("user")
        private User user;
        @SerializedName("adEvents")
        private AdEvents adEvents;
        /**
         * Gson builds the list from the JSON array in array order, so an empty array gives an
         * empty list and a missing key gives null.
         */
        @SerializedName("adItems")
        private List<AdItem> adItems;

        public AdEvents getAdEvents() {
            return adEvents;
        }

        public void setAdEvents(AdEvents adEvents) {
            this.adEvents = adEvents;
        }

        public List<AdItem> getAdItems() {
            return adItems;
        }

        public void setAdItems(List<AdItem> adItems) {
            this.adItems = adItems;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    public static class User {
        @SerializedName("session")
        private String session;

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }
    }

    /**
     * Has the same two string keys as Event. AdEvents sits directly under data, while an Event
     * sits inside each AdItem.
     */
    public static class AdEvents {
        @SerializedName("available")
        private String available;

        @SerializedName("visible")
        private String visible;

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class AdItem {
        @SerializedName("event")
        private Event event;

        /**
         * Ids, URLs, times and names are kept as raw strings, with no parsing or checking in this
         * class.
         */
        @SerializedName("news_id")
        private String newsId;

        @SerializedName("news_title")
        private String newsTitle;

        @SerializedName("cover_url")
        private String coverUrl;

        @SerializedName("h5_url")
        private String h5Url;

        @SerializedName("ad_type")
        private String adType; // 广告类型

        @SerializedName("published_time")
        private String publishedTime; // 发布时间

        @SerializedName("name")
        private String name; // 广告名称

        @SerializedName("author_name")
        private String authorName; // 作者名称

        /**
         * One Beacon per entry of the JSON array, in array order, or null when the key is missing.
         */
        @SerializedName("beacons")
        private List<Beacon> beacons;

        @SerializedName("source_type")
        private String sourceType;

        public ClickStyle clickStyle;

        public Event getEvent() {
            return event;
        }

        public void setEvent(Event event) {
            this.event = event;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getPublishedTime() {
            return publishedTime;
        }

        public void setPublishedTime(String publishedTime) {
            this.publishedTime = publishedTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public List<Beacon> getBeacons() {
            return beacons;
        }

        public void setBeacons(List<Beacon> beacons) {
            this.beacons = beacons;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * Both fields have no annotation either, so their JSON keys follow the field names under the
     * Gson naming policy.
     */
    public static class ClickStyle {
        public String value;
        public String style;
    }

    public static class Event {
        @SerializedName("available")
        private String available;

        @SerializedName("visible")
        private String visible;

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }
    }

    /**
     * Holds one beacon entry exactly as received. Its three strings are stored without checking
     * whether onEvent or type holds any expected value.
     */
    public static class Beacon {
        @SerializedName("onEvent")
        private String onEvent; // 上报事件

        @SerializedName("type")
        private String type;

        @SerializedName("value")
        private String value; // 上报链接

        public String getOnEvent() {
            return onEvent;
        }

        public void setOnEvent(String onEvent) {
            this.onEvent = onEvent;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
