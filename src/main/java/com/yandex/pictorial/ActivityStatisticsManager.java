/*
 * Runs a throttled background check that turns the pictorial and carousel switches back on after
 * remotely configured delays, then uploads saved per-screen display statistics at most once per
 * calendar day. scheduleStatisticsCheck is the entry point: it posts a task that, if more than two
 * minutes have passed since the last run, records the new time and calls checkSettingsCloseTime
 * and then reportSavedStatistics through thin wrappers. The throttle time lives only in a static
 * field, so it starts at zero in each process and the first scheduled check runs. Statistics
 * persist between runs in the "ActivityStatistics" preferences file.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.manager.track.stat.TrackService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityStatisticsManager {

    /**
     * Epoch millis of the last accepted run; zero until the first one.
     */
    public static long lastReportTime = 0;

    public static long getLastReportTime() {
        return lastReportTime;
    }

    public static long setLastReportTime(long currentTimeMillis) {
        lastReportTime = currentTimeMillis;
        return lastReportTime;
    }

    public static void applySettingsCloseCheck(Context context) {
        checkSettingsCloseTime(context);
    }

    public static void flushStatistics(Context context) {
        reportSavedStatistics(context);
    }

    // 两分钟内最多执行一次：检查是否需要自动打开开关，并上报统计数据
    public static void scheduleStatisticsCheck(final Context context) {
        Tasks.execute(new Tasks.NamedRunnable() {

            @Override
            public void doRun() {
                // Example: a last run at t and a call at t+90 s give 90000 ≤ 120000, so the call
                // is skipped, while a call at t+130 s runs. Math.abs also lets a run through when
                // the clock moves back by more than two minutes. The time is stored before the
                // work, so a failing run still blocks retries for two minutes.
                if (Math.abs(System.currentTimeMillis() - getLastReportTime()) > 2 * 60 * 1000) {
                    setLastReportTime(System.currentTimeMillis());

                    applySettingsCloseCheck(context);
                    flushStatistics(context);
                }
            }
        });
    }

    public static void checkSettingsCloseTime(Context context) {
        try {
            // Close times are epoch millis stored when each switch was turned off; zero means none
            // is stored.
            long closePicTime = PictorialPrefs.getLongPref(context, "settings_close_start_pic_time", 0);
            long closeCarouselTime = PictorialPrefs
                    .getLongPref(context, "settings_close_carousel_switch_time", 0);
            String settingsCloseTime4Interval = RemoteConfig.getInstance().getSettingsOpenInterval(context);
            Gson gson = new Gson();
            // A config that parses to null skips both checks; malformed JSON or a non-numeric
            // interval throws and ends in the catch below.
            JsonObject jsonObject = gson.fromJson(settingsCloseTime4Interval, JsonObject.class);
            if (jsonObject != null) {
                boolean isOverrideUserSelection = isOverrideUserSelection(context, jsonObject); // 是否强制打开

                // Entered when a close time is stored or the switch is already off. With no stored
                // time, elapsed time is measured from zero, so any positive interval has passed
                // and the switch reopens at once.
                if (closePicTime > 0 || !PictorialPrefs.isPictorialSwitchOn(context, true)) {

                    JsonElement startPicIntervalJsonElement = jsonObject.get("start_pic_interval");
                    long startPicTimeInMinute;
                    if (startPicIntervalJsonElement == null || startPicIntervalJsonElement.isJsonNull()) {
                        startPicTimeInMinute = 0;
                    } else {
                        startPicTimeInMinute = startPicIntervalJsonElement.getAsLong();
                    }
                    if (startPicTimeInMinute <= 0) {
                        // 设置了分钟数才操作
                    } else {
                        // The interval is in minutes: with start_pic_interval 30 the limit is
                        // 1,800,000 ms, so a switch closed 20 minutes ago stays off and one closed
                        // 31 minutes ago is turned back on.
                        if (Math.abs(System.currentTimeMillis() - closePicTime) <= startPicTimeInMinute * 60 * 1000) {
                            // 还不到时间
                        } else {
                            Logger.d(
                                    "ActivityStatistics",
                                    "checkSettingsCloseTime isOverrideUserSelection:"
                                            + isOverrideUserSelection
                                            + " closePicTime:"
                                            + closePicTime
                                            + " setByAuto");
                            PictorialPrefs.setPictorialSwitch(context, true, isOverrideUserSelection);
                            // Zeroing the close time stops later runs from measuring elapsed time
                            // from this close.
                            PictorialPrefs.putLongPref(context, "settings_close_start_pic_time", 0);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("settings_close_start_pic_time", "" + startPicTimeInMinute);
                            // The event carries the configured interval in minutes, not the
                            // elapsed time.
                            Analytics.getInstance().trackEventMap("start_pic_interval", map);
                        }
                    }
                }

                // Same rule as above, using carousel_switch minutes and the carousel close time.
                if (closeCarouselTime > 0 || !PictorialPrefs.isPictorialCarouselEnabled(context, true)) {
                    JsonElement carouselSwitchJsonElement = jsonObject.get("carousel_switch");
                    long carouselSwitchInMinute;

                    if (carouselSwitchJsonElement == null || carouselSwitchJsonElement.isJsonNull()) {
                        carouselSwitchInMinute = 0;
                    } else {
                        carouselSwitchInMinute = carouselSwitchJsonElement.getAsLong();
                    }

                    if (carouselSwitchInMinute <= 0) {
                        // 设置了分钟数才操作
                    } else {
                        if (Math.abs(System.currentTimeMillis() - closeCarouselTime) <= carouselSwitchInMinute * 60 * 1000) {
                            // 还未到时间
                        } else {
                            // Unlike the picture switch, no override flag is passed here.
                            PictorialPrefs.updateCarouselEnabled(context, true);
                            PictorialPrefs.putLongPref(context, "settings_close_carousel_switch_time", 0);

                            HashMap<String, String> map = new HashMap<>();
                            map.put(
                                    "settings_close_carousel_switch_time",
                                    "" + carouselSwitchInMinute);
                            Analytics.getInstance().trackEventMap("carousel_switch", map);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否强制打开
    public static boolean isOverrideUserSelection(Context context, JsonObject jsonObject) {
        // Returns the config's override_user_select value, or false when the key is missing or
        // JSON null.
        JsonElement isOverrideUserSelectionJsonElement = jsonObject.get("override_user_select");

        boolean isOverrideUserSelection;
        if (isOverrideUserSelectionJsonElement == null || isOverrideUserSelectionJsonElement.isJsonNull()) {
        } else {
            isOverrideUserSelection = isOverrideUserSelectionJsonElement.getAsBoolean();
            return isOverrideUserSelection;
        }
        return false;
    }

    /**
     * 上报并清除之前的数据，保存为新数据
     */
    public static void reportSavedStatistics(Context context) {
        // The file holds display_date plus one Long entry per key shaped fragment|date|from.
        SharedPreferences sp = context.getSharedPreferences("ActivityStatistics", Context.MODE_PRIVATE);
        String savedDate = sp.getString("display_date", "");
        String currentDate = new java.text.SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()).format(new Date());

        Logger.i("ActivityStatistics", "savedDate==" + savedDate + ",currentDate=" + currentDate);

        // An empty saved date, as on the first run, also differs from today, so the data is
        // reported.
        if (!currentDate.equals(savedDate)) {
            // 需要上报
            Map<String, ?> data = sp.getAll();
            List<Map<String, String>> reportData = new ArrayList<>();
            for (String key : data.keySet()) {
                Map<String, String> mapEvent = new HashMap<>();
                // Keys without a separator, such as display_date, yield an empty event and are
                // skipped.
                if (key.contains("|")) {
                    String[] keyParts = key.split("\\|");
                    Long value = (Long) data.get(key);

                    // Example: key "Home|d|push" with value 42 gives fragmentName=Home, date=d,
                    // from=push, time=42; a third part of "null" leaves from out.
                    if (keyParts.length > 0) {
                        mapEvent.put("fragmentName", keyParts[0]);
                    }

                    if (keyParts.length > 1) {
                        mapEvent.put("date", keyParts[1]);
                    }

                    if (keyParts.length > 2) {
                        String from = keyParts[2];

                        if (!"null".equals(from)) {
                            mapEvent.put("from", from);
                        }
                    }

                    mapEvent.put("time", value + "");
                }

                if (!mapEvent.isEmpty()) {
                    reportData.add(mapEvent);
                }
            }

            if (reportData.isEmpty()) {
                // With nothing to send, display_date stays unchanged, so later runs on the same
                // day check again.
                return;
            }

            if (reportData.isEmpty()) {
                return;
            }

            Map<String, String> fields = new HashMap<String, String>();

            Gson gson = new Gson();
            // All events are sent together as one JSON array string in the data field.
            fields.put("data", gson.toJson(reportData));

            // After tracking, every entry, display_date included, is cleared and then today's date
            // is written, so the next upload waits for the date to change.
            TrackService.trackData(fields, "ACTIVITY_STATISTICS");

            // 清空已经上报的数据
            sp.edit().clear().apply();

            // 保存并记录日期
            sp.edit().putString("display_date", currentDate).apply();
        } else {
            // 已经上报过
        }
    }

}
