// Stand-in for the app's config, registration, push, search and analytics servers
// (config-service.example, api.example, config.example, us-d.tracking.example,
// log-collector.example, the search-suggestion host; not served here): decodes what the app posts
// the way the app encodes it, and answers from the catalogue and the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yandex.pictorial.GzipUtils;
import com.yandex.pictorial.Md5Util;
import com.yandex.pictorial.SecureText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ServiceRoutes {
    /** The key ConfigWrapper encrypts its request and decrypts the answer's "data" with. */
    static final String CONFIG_KEY = "<CONFIG_API_KEY>";
    /** The salt AppInitializer signs its registration with: sign = md5(salt + reqKey). */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static final int MAX_SUGGESTIONS = 8;

    private final Catalogue catalogue;
    private final PictorialServer server;
    private final ContentRoutes content;

    ServiceRoutes(Catalogue catalogue, PictorialServer server, ContentRoutes content) {
        this.catalogue = catalogue;
        this.server = server;
        this.content = content;
    }

    // ---- remote config (config-service.example/conf/api/kv/v1) ----

    /** The body as ConfigWrapper sends it (SecureText-encrypted JSON), decrypted; null if it is not. */
    static String decodeConfigRequest(byte[] body) {
        byte[] decrypted = SecureText.decryptBytes(body, CONFIG_KEY);
        if (Arrays.equals(decrypted, body)) {
            // SecureText hands back its input when it cannot decode it: the body was not encrypted.
            return null;
        }
        String text = new String(decrypted, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(text).isJsonObject() ? text : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {code, data: <{list: [{name, value}], expires} encrypted the same way>}; the catalogue's
     *  config, with the overrides for the request's deviceType and this server's own base URL. */
    Exchange.Answer config(Exchange req) {
        String requestJson = decodeConfigRequest(req.body);
        if (requestJson == null) {
            return error(400, "config request could not be decrypted");
        }
        JsonObject request = JsonParser.parseString(requestJson).getAsJsonObject();
        JsonObject values = catalogue.config.getAsJsonObject("config").deepCopy();
        JsonObject byDevice = catalogue.config.getAsJsonObject("config_by_device_type");
        String deviceType = request.has("deviceType") ? request.get("deviceType").getAsString() : "";
        if (byDevice.has(deviceType)) {
            for (Map.Entry<String, JsonElement> entry : byDevice.getAsJsonObject(deviceType).entrySet()) {
                values.add(entry.getKey(), entry.getValue());
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", entry.getKey());
            item.addProperty("value", entry.getValue().getAsString().replace("{base}", server.baseUrl()));
            list.add(item);
        }
        JsonObject config = new JsonObject();
        config.add("list", list);
        config.addProperty("expires", catalogue.config.get("expires_seconds").getAsLong());
        byte[] encrypted = SecureText.encryptBytes(config.toString().getBytes(StandardCharsets.UTF_8), CONFIG_KEY);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("data", new String(encrypted, StandardCharsets.UTF_8));
        return Exchange.Answer.json(answer.toString());
    }

    // ---- registration (api.example/conf/api/appReg) ----

    /** RegisterResp{code}: 0 when the sign matches the reqKey and the body names the app. */
    Exchange.Answer register(Exchange req) {
        String reqKey = req.param("reqKey", "");
        String expected;
        try {
            expected = Md5Util.md5String(SIGN_SALT + reqKey);
        } catch (Exception e) {
            expected = "";
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(req.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return registration(1002, "body is not a JSON object", reqKey);
        }
        if (reqKey.isEmpty() || !expected.equalsIgnoreCase(req.param("sign", ""))) {
            return registration(1001, "bad sign", reqKey);
        }
        if (!body.has("appKey") || body.get("appKey").isJsonNull()) {
            return registration(1003, "appKey missing", reqKey);
        }
        return registration(0, "success", reqKey);
    }

    private Exchange.Answer registration(int code, String message, String reqKey) {
        JsonObject data = new JsonObject();
        data.addProperty("uuid", reqKey);
        data.addProperty("registerTime", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        answer.addProperty("message", message);
        answer.add("data", data);
        return Exchange.Answer.json(answer.toString());
    }

    // ---- push (api.example/discover/api/push/v1) ----

    /** PushResp: the catalogue's pushes, in the request's language, unless the app's lastUpdateTime
     *  is already at or past the catalogue's publication time. */
    Exchange.Answer push(Exchange req) {
        String lang = content.lang(req);
        long lastUpdate = req.longParam("lastUpdateTime", 0L);
        long validMs = catalogue.push.get("valid_days").getAsLong() * 24L * 60 * 60 * 1000;
        JsonArray beans = new JsonArray();
        if (lastUpdate < catalogue.publishedAt) {
            for (JsonObject item : Catalogue.items(catalogue.push)) {
                JsonObject news = Catalogue.byId(catalogue.news, item.get("news").getAsString());
                if (news == null) {
                    continue;
                }
                String newsId = news.get("id").getAsString();
                String style = item.get("style").getAsString();
                String page = content.pageUrl("news", newsId, lang);
                JsonObject bean = new JsonObject();
                bean.addProperty("newsId", item.get("id").getAsString());
                bean.addProperty("lang", lang);
                bean.addProperty("jumpType", "0");
                bean.addProperty("jumpPkg", req.param("packageName", ""));
                bean.addProperty("jumpCmd", page);
                bean.addProperty("pushStyle", style);
                bean.addProperty("contentType", "news");
                bean.addProperty("sourceType", news.get("sourceType").getAsString());
                bean.addProperty("scene", "notification");
                bean.addProperty("title", catalogue.text(news.getAsJsonObject("title"), lang));
                bean.addProperty("describe", tabTitle(news.get("sourceType").getAsString(), lang) + " · " + news.get("author").getAsString());
                bean.addProperty("bannerUrl", "1".equals(style) ? "" : content.imageUrl(news.get("image").getAsString(), "l"));
                bean.addProperty("startTime", catalogue.publishedAt - 60 * 60 * 1000L);
                bean.addProperty("endTime", catalogue.publishedAt + validMs);
                bean.addProperty("showStartTime", item.get("show_start").getAsString());
                bean.addProperty("showEndTime", item.get("show_end").getAsString());
                bean.addProperty("showCount", item.get("show_count").getAsInt());
                bean.addProperty("showInterval", item.get("show_interval").getAsLong());
                bean.addProperty("delayTime", item.get("delay").getAsLong());
                bean.addProperty("delayCloseTime", 0);
                bean.addProperty("dot", "");
                bean.addProperty("isToSplash", item.get("to_splash").getAsInt());
                bean.addProperty("openType", news.get("native").getAsBoolean() ? "native" : "");
                bean.addProperty("h5Url", page);
                beans.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", beans);
        data.addProperty("lastUpdateTime", Math.max(lastUpdate, catalogue.publishedAt));
        data.addProperty("requestInternal", catalogue.push.get("request_interval_seconds").getAsLong());
        data.add("removeIds", new JsonArray());
        data.addProperty("clearAllType", 0);
        return ContentRoutes.ok("data", data);
    }

    private String tabTitle(String sourceType, String lang) {
        for (JsonElement tab : catalogue.news.getAsJsonArray("tabs")) {
            if (tab.getAsJsonObject().get("sourceType").getAsString().equals(sourceType)) {
                return catalogue.text(tab.getAsJsonObject().getAsJsonObject("title"), lang);
            }
        }
        return sourceType;
    }

    // ---- analytics (config.example, us-d.tracking.example, log-collector.example) ----

    /** PermissionResp for EventPermission: {code, data: {list: [{k, value}], default_value, periods}},
     *  gzipped when the app asks for gzip. */
    Exchange.Answer eventPermission(Exchange req) {
        JsonObject rules = catalogue.config.getAsJsonObject("event_permission");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : rules.getAsJsonObject("events").entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("k", entry.getKey());
            item.addProperty("value", entry.getValue().getAsInt());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("default_value", rules.get("default_value").getAsInt());
        data.addProperty("periods", rules.get("periods_ms").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return Exchange.Answer.json(answer.toString()).gzipped(req.acceptsGzip);
    }

    /** The event POST of EventRunnable with each list[i].v (base64 of gzip of JSON) decoded in place. */
    static String decodeEventBody(String body, List<String> eventIds) {
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            if (root.has("list") && root.get("list").isJsonArray()) {
                for (JsonElement element : root.getAsJsonArray("list")) {
                    JsonObject item = element.getAsJsonObject();
                    if (item.has("k")) {
                        eventIds.add(item.get("k").getAsString());
                    }
                    if (item.has("v") && item.get("v").isJsonPrimitive()) {
                        byte[] raw = Base64.getMimeDecoder().decode(item.get("v").getAsString());
                        String json = new String(GzipUtils.decompressOrPassthrough(raw), StandardCharsets.UTF_8);
                        item.add("v", JsonParser.parseString(json));
                    }
                }
            }
            return root.toString();
        } catch (Exception e) {
            return body;
        }
    }

    /** The log POST of AliEventRunnable ({"__logs__": [{event, ...}]}): its event names. */
    static void logEventIds(String body, List<String> eventIds) {
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            for (JsonElement log : root.getAsJsonArray("__logs__")) {
                JsonElement event = log.getAsJsonObject().get("event");
                if (event != null && !event.isJsonNull()) {
                    eventIds.add(event.getAsString());
                }
            }
        } catch (RuntimeException ignored) {
            // not a log batch: nothing to list
        }
    }

    /** How many records a posted JSON object carries in its array `key` (0 when it has none). */
    static int count(String body, String key) {
        try {
            JsonElement array = JsonParser.parseString(body).getAsJsonObject().get(key);
            return array != null && array.isJsonArray() ? array.getAsJsonArray().size() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Answer to an event or log POST: how many records it carried. */
    Exchange.Answer accepted(int records) {
        JsonObject data = new JsonObject();
        data.addProperty("received", records);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return Exchange.Answer.json(answer.toString());
    }

    // ---- search (cdn.example/hot-words/list, the suggestion call of TopicSearchController) ----

    /** {code, result: {data: [Topic{keyword, colorValue}]}} in the request's language. */
    Exchange.Answer hotWords(Exchange req) {
        String lang = content.lang(req);
        JsonObject byLang = catalogue.search.getAsJsonObject("hot_words");
        JsonArray words = byLang.has(lang) ? byLang.getAsJsonArray(lang) : byLang.getAsJsonArray(catalogue.languages.get(0));
        JsonArray data = new JsonArray();
        for (JsonElement element : words) {
            JsonObject topic = new JsonObject();
            topic.addProperty("keyword", element.getAsJsonObject().get("keyword").getAsString());
            topic.addProperty("colorValue", element.getAsJsonObject().get("color").getAsString());
            data.add(topic);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return ContentRoutes.ok("result", result);
    }

    /** [query, [words of the word list (and hot words) that start with the query]]. */
    Exchange.Answer suggestions(Exchange req) {
        String query = req.param("command", "");
        String prefix = query.trim().toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement word : catalogue.search.getAsJsonArray("suggestion_words")) {
            words.add(word.getAsString());
        }
        for (Map.Entry<String, JsonElement> lang : catalogue.search.getAsJsonObject("hot_words").entrySet()) {
            for (JsonElement word : lang.getValue().getAsJsonArray()) {
                words.add(word.getAsJsonObject().get("keyword").getAsString());
            }
        }
        List<String> matches = new ArrayList<>();
        for (String word : words) {
            if (!prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix) && matches.size() < MAX_SUGGESTIONS) {
                matches.add(word);
            }
        }
        JsonArray list = new JsonArray();
        for (String match : matches) {
            list.add(match);
        }
        JsonArray answer = new JsonArray();
        answer.add(query);
        answer.add(list);
        return Exchange.Answer.json(answer.toString());
    }

    private static Exchange.Answer error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return new Exchange.Answer(400, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), false);
    }
}
