/*
 * Fetches a list of search topics from a remote endpoint and passes it to a listener. The
 * constructor builds the request parameter map once from the app context, locale and device
 * details. loadTopics enqueues an asynchronous Retrofit call with that map. A network failure, an
 * empty or unsuccessful response and a non-zero code all still reach onTopicsLoaded, each with an
 * empty list, so listeners get a list in every handled outcome.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.topic.Topic;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmevel.android.p1.common.utils.SystemUtil;
import com.yandex.laz.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicSearchLoader {
  public interface TopicsListener {
    void onTopicsLoaded(List<Topic> topicList);
  }

  public TopicsListener listener;
  public HashMap params;

  /**
   * Parameters are captured once here, so language, channel or country changes made later are not
   * sent until a new loader is created.
   */
  public TopicSearchLoader(TopicsListener listener) {
    this.params = new HashMap();
    this.params.put("media_key",
        PictorialApp.getAdAppId(AppContextHolder.getAppContext()));
    this.params.put("channel",
        PictorialApp.resolveChannel(AppContextHolder.getAppContext()));
    this.params.put("acceptLanguage",
        AppContextHolder.getAcceptLanguage(AppContextHolder.getAppContext()));
    this.params.put("countryCode",
        SystemUtil.getCountryCode(AppContextHolder.getAppContext()));
    this.params.put("userAgent", PictorialApp.userAgent);
    this.params.put("deviceUuid",
        PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
    this.params.put("deviceModel", DeviceInfo.getDeviceName());
    this.params.put("deviceBrand", DeviceInfo.getBrand());
    this.listener = listener;
  }

  public void loadTopics() {
    // Shared by both callbacks so the listener receives a non-null list, which stays empty unless
    // code 0 is parsed.
    final List<Topic> topics = new ArrayList();
    RetrofitClient.getInstance().getRetrofit().create(ContentApi.class)
        .getHotWords(this.params).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, Throwable t) {
            HashMap eventMap = new HashMap();
            eventMap.put("message", t.getLocalizedMessage());
            Analytics.getInstance()
                .trackEventMap("search_topic_data_load_error", eventMap);
            listener.onTopicsLoaded(topics);
          }

          @Override
          public void onResponse(Call call, Response response) {
            // Requires both a non-null body and a 2xx status; anything else is tracked as an error
            // and reported with the empty list.
            if (null != response.body() && response.isSuccessful()) {
              Logger.log("TopicListData", "getSearchKeyWord response:");
              DataLogger.logJson("TopicListData", response.body());
              Analytics.getInstance()
                  .trackEventOnly("search_topic_data_load_success");
              JsonObject data = (JsonObject)response.body();
              // Only code 0 leads to parsing; any other value, including the -1 fallback passed
              // here, leaves the list empty.
              int code = DataLogger.getIntOrDefault(data, "code", -1);
              if (0 == code) {
                // Expects result and its data array to be present; each array element is converted
                // to a Topic with a new Gson instance.
                JsonObject result = data.getAsJsonObject("result");
                JsonArray topicArray = result.getAsJsonArray("data");
                for (int i = 0; i < topicArray.size(); i++) {
                  Topic topic = new Gson().fromJson(topicArray.get(i),
                      Topic.class);
                  topics.add(topic);
                }
              }
              // Reached for any successful response, even with a non-zero code, so the listener
              // may receive zero topics here.
              listener.onTopicsLoaded(topics);
            } else {
              HashMap eventMap = new HashMap();
              eventMap.put("message", "response is empty");
              Analytics.getInstance()
                  .trackEventMap("search_topic_data_load_error", eventMap);
              listener.onTopicsLoaded(topics);
            }
          }
        });
  }
}
