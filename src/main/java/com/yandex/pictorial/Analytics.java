/*
 * Builds parameter maps for image, detail, widget, ad, push and settings events and hands each map
 * with an event name to TrackService.trackData, logging every call and catching failures so
 * tracking errors are not thrown to callers. Most methods skip trackData while
 * AdCounterState.enabled is set, but trackAd and the two daily-count reporters send regardless.
 * Several widget methods also send an HTTP GET to a caller-supplied URL through sendGetEventAsync,
 * which schedules sendGetRequest on Tasks. A per-day widget show counter, kept in PictorialPrefs
 * as a count plus a timestamp, is shared by reportWidgetShowedCount and reportWidgetShowedDaily,
 * and either one reports the stored total when the day changes.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

import com.android.manager.track.stat.TrackService;
import com.android.manager.track.utils.OkHttpClientUtil;
import com.yandex.laz.AppContextHolder;

import java.util.HashMap;

public class Analytics {
  /**
   * Holder idiom: the shared instance is created on the first getInstance call, and class
   * initialization makes that creation thread-safe.
   */
  private static class InstanceHolder {
    public static final Analytics instance = new Analytics();
  }

  public static Analytics getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * The constructor is public, so other instances can exist beside the shared one; the class has
   * no instance fields, so every instance behaves the same.
   */
  public Analytics() {}

  /**
   * Runs synchronously on the calling thread with an empty query map; callers go through
   * sendGetEventAsync so the request leaves the caller's thread, and any Exception is logged
   * rather than rethrown.
   */
  public static void sendGetRequest(String event, String eventUrl) {
    final HashMap<String, String> params = new HashMap<>();

    try {
      Logger.info("Analytics", "eventGet event:" + event + " eventUrl:" + eventUrl);
      OkHttpClientUtil.get(eventUrl, params);
    } catch (Exception e) {
      Logger.error("Analytics", "eventGet ", e);
    }
  }

  /**
   * Sends a single "state" entry; a null or empty value is logged as a warning and nothing is
   * tracked.
   */
  public void trackState(String event, String value) {
    Logger.info("Analytics", "eventState event: " + event + " value:" + value);
    if (TextUtils.isEmpty(value)) {
      Logger.warn("Analytics", "eventState event: " + event + " params error\uff1a  value:" + value);
      return;
    }
    try {
      final HashMap<String, String> params = new HashMap<>();
      params.put("state", value);
      // While AdCounterState.enabled is true, the map is built but not sent; the same check guards
      // most methods below.
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "event event: " + event + ",value:" + value, e);
    }
  }

  /**
   * Tracks only the event name, so trackData receives an empty map.
   */
  public void trackEventOnly(String event) {
    Logger.info("Analytics", "eventAll event: " + event);
    try {
      final HashMap<String, String> params = new HashMap<>();
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventAll event: " + event, e);
    }
  }

  /**
   * The caller's map is handed to trackData as is, with no keys added or checked.
   */
  public void trackEventMap(String event, HashMap params) {
    Logger.info("Analytics", "eventAll event: " + event);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventAll event: " + event, e);
    }
  }

  /**
   * Passes a null errorMsg, so trackAd adds no "error_msg" key.
   */
  public void trackAdSimple(String event, String adType, String adPos, String adSource) {
    trackAd(event, adType, adPos, adSource, null);
  }

  /**
   * Unlike most methods here, this one is not gated by AdCounterState.enabled. The map is raw
   * because it mixes String values with a Long timestamp.
   */
  public void trackAd(String event, String adType, String adPos, String adSource, String errorMsg) {
    Logger.info("Analytics", "eventAd eventId:" + event + " adType:" + adType + " adPos:" + adPos);

    final HashMap params = new HashMap<String, Object>();
    params.put("event_id", event);
    params.put("ad_type", adType);
    params.put("ad_pos", adPos);
    // Only null leaves out "ad_source"; an empty string is still put, whereas errorMsg below is
    // also dropped when empty.
    if (adSource != null) {
      params.put("ad_source", adSource);
    }
    if (!TextUtils.isEmpty(errorMsg)) {
      params.put("error_msg", errorMsg);
    }
    // Wall-clock milliseconds at the moment of the call, boxed as a Long.
    params.put("request_time", System.currentTimeMillis());

    try {
      TrackService.trackData(params, event);
    } catch (Throwable e) {
      Logger.error("Analytics", "eventAd exception", e);
    }
  }

  /**
   * All three arguments are required, and the event name is fixed as "image_click" rather than
   * passed in.
   */
  public void trackImageClick(String opt, String clickType, String imageId) {
    Logger.info(
            "Analytics",
            "eventImgClick opt:" + opt + " ClickType:" + clickType + " imageId:" + imageId);
    // If any one of the three is null or empty, for example imageId "", the call logs a warning
    // and tracks nothing.
    if (TextUtils.isEmpty(opt) || TextUtils.isEmpty(clickType) || TextUtils.isEmpty(imageId)) {
      Logger.warn(
              "Analytics",
              "eventImgClick params error， clickType："
                      + opt
                      + " ClickType:"
                      + clickType
                      + " imageId:"
                      + imageId);
      return;
    }
    try {
      final HashMap<String, String> params = new HashMap<String, String>();
      params.put("opt", opt);
      params.put("click_type", clickType);
      params.put("image_id", imageId);
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, "image_click");
      }
    } catch (Throwable e) {
      Logger.error(
              "Analytics",
              "eventImgClick clickType:" + opt + " ClickType:" + clickType + " imageId:" + imageId,
              e);
    }
  }

  /**
   * No argument check here, so null opt or imageId values go into the map as null entries.
   */
  public void trackImageShow(String opt, String imageId) {
    Logger.info("Analytics", "eventImgShow opt:" + opt + " imgId:" + imageId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("opt", opt);
    params.put("image_id", imageId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, "image_show");
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
  }

  /**
   * Keys mix camelCase and snake_case; they are sent exactly as written, so renaming one changes
   * the reported field.
   */
  public void trackOpenDetail(String event, String contentType, String from, String adType, String requestId, String openType, String style,String infoId) {
    Logger.info("Analytics", "eventOpenDetail event:" + event + " contentType:" + contentType + " from:" + from+" adType:"+adType+" openType:"+openType
            +" reqId:"+requestId+" style:"+style+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("contentType", contentType);
    params.put("from", from);
    params.put("ad_type", adType);
    params.put("openType", openType);
    params.put("request_id", requestId);
    params.put("style", style);
    params.put("info_id", infoId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventOpenDetail exception", e);
    }
  }

  /**
   * duration is taken from the time argument as given and is not computed from openTime and
   * closeTime. The numeric values are boxed as Long and Integer, hence the raw map.
   */
  public void trackCloseDetail(String event, String contentType, String from, long time, long openTime,long closeTime, String adType,String requestId,int closeType,String style,String infoId){
    Logger.info("Analytics", "eventCloseDetail event:" + event + " contentType:" + contentType + " from:" + from+" adType:"+adType+" closeType:"+closeType+ " reqId:"+requestId+" style:"+ style+ " infoId:"+infoId);
    final HashMap params = new HashMap<String, Object>();
    params.put("contentType", contentType);
    params.put("from", from);
    params.put("duration", time);
    params.put("startTime", openTime);
    params.put("endTime", closeTime);
    params.put("closeType", closeType);
    params.put("ad_type", adType);
    params.put("request_id", requestId);
    params.put("style", style);
    params.put("info_id", infoId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventCloseDetail exception", e);
    }
  }

  public void trackGameClick(String event, String sourceType) {
    Logger.info("Analytics", "eventGameClick event:" + event + " sourceType:" + sourceType);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("source_type", sourceType);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventGameClick exception", e);
    }
  }
  /**
   * The logged line omits result and code; only the tracked map carries them.
   */
  public void trackPushRequest(String event, String result,String code) {
    Logger.info("Analytics", "eventPushRequest");
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("result", result);
    params.put("code", code);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventPushRequest exception", e);
    }
  }
  /**
   * Reads four switch states from PictorialPrefs at call time, so the event reflects the settings
   * current when it is sent; the values are boxed Booleans, hence the raw map.
   */
  public void trackSwitch(Context context, String event) {
    Logger.info("Analytics", "eventSwitch");
    final HashMap params = new HashMap<String, Object>();
    params.put(
            "lockscreen_setting_state", PictorialPrefs.isPictorialSwitchOn(context, true));
    params.put(
            "lockscreen_setting_carousel_state",
            PictorialPrefs.isPictorialCarouselEnabled(context, true));
    params.put(
            "lockscreen_widget_switch_state",
            PictorialPrefs.isPictorialWidgetEnabled(context, true));
    params.put(
            "auto_update", PictorialPrefs.isMobileAutoUpdateEnabled(context, false));
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventSwitch exception", e);
    }
  }

  /**
   * Tracks the show, then requests eventUrl.
   */
  public void trackAppWidgetShow(
          String event,
          String style,
          String widgetType,
          String sourceType,
          String adType,
          String eventUrl,
          String requestId,String infoId) {
    Logger.info(
            "Analytics",
            "WIDGET_DOT eventAppWidgetShow " + " widgetType:" + widgetType+" reqId:"+requestId+" infoId:"+infoId);

    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("info_id",infoId);
    params.put("widget_type", widgetType);
    params.put("source_type", sourceType);
    params.put("ad_type", adType);
    params.put("style", style);
    params.put("request_id", requestId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
    // Outside the AdCounterState check, so the GET is still sent while tracking is suppressed; an
    // empty eventUrl is skipped inside sendGetEventAsync.
    sendGetEventAsync(event, eventUrl);
  }

  public void trackOpenDetailUnlock(String event, String contentType, String from, String adType,
                                    String requestId,String uuid, String style,String level,String infoId){
    Logger.info("Analytics", "eventOpenDetailUnlock event:" + event + " contentType:" + contentType + " from:" + from+" adType:"+adType+
            " stepLevel:"+level+ " reqId:"+requestId+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("contentType", contentType);
    params.put("from", from);
    params.put("ad_type", adType);
    params.put("request_id", requestId);
    params.put("uuid", uuid);
    params.put("stepLevel", level);
    params.put("style", style);
    params.put("info_id", infoId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventOpenDetailUnlock exception", e);
    }
  }
  public void trackOpenDetailUnlockResult(String event, String contentType, String from, String adType,String requestId, String style,String result,String infoId){
    Logger.info("Analytics", "eventOpenDetailUnlock event:" + event + " contentType:" + contentType + " from:" + from+" adType:"+adType+ " result:"+result + " reqId:"+requestId+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("contentType", contentType);
    params.put("from", from);
    params.put("ad_type", adType);
    params.put("request_id", requestId);
    params.put("state", result);
    params.put("style", style);
    params.put("info_id", infoId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventOpenDetailUnlock exception", e);
    }
  }

  /**
   * Same flow as trackAppWidgetShow, with image fields, plus a bump of the daily widget show
   * counter.
   */
  public void trackWidgetShow(
          String event,
          String opt,
          String style,
          String imageId,
          String sourceType,
          String adType,
          String eventUrl,
          String requestId
  , String infoId ) {
    Logger.info(
            "Analytics",
            "WIDGET_DOT eventWidgetShow opt:" + opt + " imgId:" + imageId+" reqId:"+requestId+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("info_id",infoId);
    params.put("opt", opt);
    params.put("image_id", imageId);
    params.put("source_type", sourceType);
    params.put("ad_type", adType);
    params.put("style", style);
    params.put("request_id", requestId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
    sendGetEventAsync(event, eventUrl);
    // Runs whether or not AdCounterState.enabled is set, so shows are counted even while the event
    // itself is suppressed.
    sendWidgetShowedCountAsync();
  }

  /**
   * Has no URL step, unlike the other widget methods.
   */
  public void trackWidgetRequest(
          String event, String opt, String imageId, String state, String requestId, String requestFlag) {
    Logger.info(
            "Analytics", "WIDGET_DOT eventWidgetRequest opt:" + opt + " imgId:" + imageId+" reqFlag:"+requestFlag);

    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("opt", opt);
    params.put("image_id", imageId);
    params.put("state", state);
    params.put("request_id", requestId);
    params.put("request_flag", requestFlag);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
  }

  /**
   * Tracks a widget tap; enterDetail is sent as the string "1" or "0" so the map stays
   * String-only.
   */
  public void trackWidgetClickDetail(
          String event,
          String opt,
          String style,
          String imageId,
          String sourceType,
          String adType,
          String eventUrl,
          boolean enterDetail,
          String requestId, String infoId) {
    Logger.info(
            "Analytics",
            "WIDGET_DOT eventWidgetClick opt:" + opt + " imgId:" + imageId+" reqId:"+requestId+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("opt", opt);
    params.put("info_id", infoId);
    params.put("image_id", imageId);
    params.put("style", style);
    params.put("source_type", sourceType);
    params.put("ad_type", adType);
    params.put("enter_detail", enterDetail ? "1" : "0");
    params.put("request_id", requestId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
    sendGetEventAsync(event, eventUrl);
  }

  /**
   * Like trackWidgetClickDetail but keyed by widget_type, with no image or enter_detail fields.
   */
  public void trackWidgetClick(
          String event, String widgetType, String style, String sourceType, String adType, String eventUrl, String requestId, String infoId) {
    Logger.info("Analytics", "WIDGET_DOT eventWidgetClick reqId:"+requestId+" infoId:"+infoId);
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("info_id", infoId);
    params.put("widget_type", widgetType);
    params.put("style", style);
    params.put("source_type", sourceType);
    params.put("ad_type", adType);
    params.put("request_id", requestId);
    try {
      if (!AdCounterState.enabled) {
        TrackService.trackData(params, event);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventImgShow exception", e);
    }
    sendGetEventAsync(event, eventUrl);
  }

  /**
   * Plain delegate to sendGetEventAsync.
   */
  public void sendEventUrl(String event, String eventUrl) {
    sendGetEventAsync(event, eventUrl);
  }

  /**
   * A null or empty URL is logged and dropped; otherwise sendGetRequest runs later through
   * Tasks.scheduleNow, so this returns before the request finishes.
   */
  public void sendGetEventAsync(final String event, final String eventUrl) {
    if (TextUtils.isEmpty(eventUrl)) {
      Logger.info("Analytics", "eventGet eventUrl is null, event:" + event);
      return;
    }
    Tasks.scheduleNow(() -> sendGetRequest(event, eventUrl));
  }

  // Counts widget shows for the current day; when the day changes, reports the stored count and restarts at 1.
  public static void reportWidgetShowedCount() {
    try {
      // A missing stored count reads as 0.
      int showNum =
              PictorialPrefs.getWidgetShowedCount(AppContextHolder.getAppContext(), 0);
      // A missing timestamp falls back to now, so the first call ever counts as the same day: the
      // count goes from 0 to 1 and nothing is reported.
      boolean isSameDay =
              DateUtils.isSameDay(
                      PictorialPrefs.getWidgetShowedTime(AppContextHolder.getAppContext(), System.currentTimeMillis()));

      // Same day: a stored count of 3 becomes 4, and the timestamp moves to now.
      if (isSameDay) {
        PictorialPrefs.setWidgetShowedCount(
                AppContextHolder.getAppContext(), showNum + 1);
        PictorialPrefs.setWidgetShowedTime(
                AppContextHolder.getAppContext(), System.currentTimeMillis());

      } else {
        // New day: for example, 3 stored yesterday; today the timestamp becomes now, the count
        // restarts at 1 for this show, and the old 3 is reported.
        PictorialPrefs.setWidgetShowedTime(
                AppContextHolder.getAppContext(), System.currentTimeMillis());
        PictorialPrefs.setWidgetShowedCount(AppContextHolder.getAppContext(), 1);
        final HashMap extKeys = new HashMap<String, String>();
        // showNum is the previous day's total, boxed as an Integer, which the raw map allows.
        extKeys.put("count", showNum);
        // Not gated by AdCounterState.enabled, unlike most tracking here.
        TrackService.trackData(extKeys,"widget_showed_count");
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventWidgetShowedCount", e);
    }
  }

  public void sendWidgetShowedCountAsync() {
    // Runs the read-increment-write of the counter on Tasks.executeOnSingle, off the caller's
    // thread.
    Tasks.executeOnSingle(() -> reportWidgetShowedCount());
  }

  // Reports the stored count only when the day has changed, without counting a new show.
  public static void reportWidgetShowedDaily() {
    try {
      // Reads the same count and timestamp as reportWidgetShowedCount, with the same fallbacks, so
      // a missing timestamp again means the same day and no report.
      int showNum =
              PictorialPrefs.getWidgetShowedCount(AppContextHolder.getAppContext(), 0);
      boolean isSameDay =
              DateUtils.isSameDay(
                      PictorialPrefs.getWidgetShowedTime(AppContextHolder.getAppContext(), System.currentTimeMillis()));

      // Example: 5 stored yesterday; the first call today reports 5, sets the count to 0 and the
      // timestamp to now, and a later show the same day then raises it to 1.
      if (!isSameDay) {
        PictorialPrefs.setWidgetShowedTime(
                AppContextHolder.getAppContext(), System.currentTimeMillis());
        // Restarts at 0, since no show is counted on this path.
        PictorialPrefs.setWidgetShowedCount(AppContextHolder.getAppContext(), 0);
        final HashMap extKeys = new HashMap<String, String>();
        extKeys.put("count", showNum);
        // Uses the same event name as reportWidgetShowedCount, so both paths feed one series.
        TrackService.trackData(extKeys,"widget_showed_count");
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "eventWidgetShowedCount", e);
    }
  }

  public void sendWidgetShowedDailyAsync() {
    // Queued the same way as sendWidgetShowedCountAsync, through Tasks.executeOnSingle.
    Tasks.executeOnSingle(() -> reportWidgetShowedDaily());
  }
}
