/*
 * Model of a slot configuration with expiry and produce times, a list of sources with app
 * credentials, and slots that each map to source-specific positions. SourceSlot.getRandomHtmlUrl
 * parses pos_html_url as JSON array text and returns one element picked uniformly at random.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

import com.obmevel.android.p1.common.log.LOG;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

@Keep
public class MediaSlot {

    @Keep
    public static class ExtraData {
        public int reqTime;
    }

    public long expires;
    public long produce_time;
    public List<Source> sources;
    public List<Slot> slots;

    @Keep
    public static class Slot {
        public String slotid;
        public List<SourceSlot> source_slots;
    }

    @Keep
    public static class SourceSlot {
        public String pos_html_url;
        public String posid;
        public String source;
        /**
         * Each SourceSlot starts with a maximum request count of 3 unless something overwrites the
         * field.
         */
        public int max_request_count = 3;
        public ExtraData extra;

        public String getRandomHtmlUrl() throws JSONException {
            if ((pos_html_url == null) || pos_html_url.isEmpty()) {
                return null;
            }
            // Text that is not an array makes JSONArray throw JSONException, and an empty array []
            // makes nextInt(0) throw IllegalArgumentException; for ["a","b"] the index is 0 or 1.
            JSONArray array = new JSONArray(pos_html_url);
            int anInt = new Random().nextInt(array.length());
            String string = array.getString(anInt);
            LOG.d("ads_api", "getRandomHtmlUrl=" + string);
            return string;
        }
    }

    @Keep
    public static class Source {

        public String appid;
        public String source;
        public String appkey;
    }

}
