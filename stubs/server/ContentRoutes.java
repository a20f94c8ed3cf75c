// Stand-in for the app's content servers (api.example, cdn.example, portal.example; not served
// here): builds each content answer (wallpapers, news, games, widgets, tabs, recommendations, house
// ads, pages) from the catalogue and the request, in the shapes the app's beans parse.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yandex.pictorial.SecureText;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class ContentRoutes {
    /** The key the app's news list (InfoApi2.fetchNews) decrypts the "data" string with. */
    static final String NEWS_KEY = "DECRYPT_KEY_PLACEHOLDER";
    static final String[] PAGE_SIZE = {"pageSize", "page_size"};
    static final String[] LANGUAGE = {"acceptLanguage", "accept-language", "language", "lan"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Catalogue catalogue;
    private final PictorialServer server;

    ContentRoutes(Catalogue catalogue, PictorialServer server) {
        this.catalogue = catalogue;
        this.server = server;
    }

    // ---- wallpapers (cdn.example/wallpaper/...) ----

    /** ImgsResp for the wallpaper index (page = the app's cursor) or the slide list. */
    Exchange.Answer wallpaperPage(Exchange req, boolean slide) {
        String lang = lang(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Catalogue.items(catalogue.wallpapers)) {
            if (!isPaused(item) && (!slide || item.get("slide").getAsBoolean())) {
                list.add(item);
            }
        }
        int pageSize = Math.max(1, req.intParam(PAGE_SIZE, 10));
        int page = Math.max(1, req.intParam(new String[]{"page"}, 1));
        String requestId = requestId();
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(list, page, pageSize)) {
            JsonObject img = wallpaperJson(item, lang);
            img.addProperty("request_id", requestId);
            img.add("widget", widgetJson(newsFor(item.get("id").getAsString(), lang, 1).get(0), lang, req,
                    item.get("id").getAsString(), "text-3", requestId));
            data.add(img);
        }
        JsonObject result = new JsonObject();
        result.addProperty("current_page", page);
        result.addProperty("last_page", Math.max(1, (list.size() + pageSize - 1) / pageSize));
        result.addProperty("per_page", pageSize);
        result.addProperty("total", list.size());
        result.add("data", data);
        return ok("result", result);
    }

    /** PauseResp: the paused wallpapers, withdrawn when the catalogue was published, unless the
     *  app's last_request is already past that time. */
    Exchange.Answer wallpaperPause(Exchange req) {
        long lastRequest = req.longParam("last_request", 0L);
        JsonArray slideIds = new JsonArray();
        JsonArray screenIds = new JsonArray();
        if (lastRequest < catalogue.publishedAt) {
            for (JsonObject item : Catalogue.items(catalogue.wallpapers)) {
                if (isPaused(item)) {
                    (item.get("slide").getAsBoolean() ? slideIds : screenIds).add(item.get("id").getAsString());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("timestamp", System.currentTimeMillis());
        result.add("slideImgIds", slideIds);
        result.add("screenImgIds", screenIds);
        return ok("result", result);
    }

    /** BannerResult: {code, result: {data: [Wallpaper]}} with the banner wallpapers, newest first. */
    Exchange.Answer wallpaperBanner(Exchange req) {
        String lang = lang(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Catalogue.items(catalogue.wallpapers)) {
            if (!isPaused(item) && item.get("banner").getAsBoolean()) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Integer.compare(a.get("age_days").getAsInt(), b.get("age_days").getAsInt()));
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(list, 1, Math.max(1, req.intParam(PAGE_SIZE, 6)))) {
            data.add(wallpaperJson(item, lang));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return ok("result", result);
    }

    /** WallpaperResp for the image tab's waterfall: every served wallpaper, paged. */
    Exchange.Answer wallpaperWaterfall(Exchange req) {
        String lang = lang(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Catalogue.items(catalogue.wallpapers)) {
            if (!isPaused(item)) {
                list.add(item);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(list, Math.max(1, req.intParam(new String[]{"page"}, 1)), Math.max(1, req.intParam(PAGE_SIZE, 12)))) {
            data.add(wallpaperJson(item, lang));
        }
        JsonObject result = new JsonObject();
        result.addProperty("skipPage", -1);
        result.add("data", data);
        return ok("result", result);
    }

    // ---- news (api.example/discover/api/list/v1, config/v1) ----

    /** {code, data: <NewsResp.Result encrypted with the app's SecureText and key>} for one tab. */
    Exchange.Answer newsList(Exchange req) {
        String lang = lang(req);
        String sourceType = req.param(new String[]{"sourceType", "label"}, null);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Catalogue.items(catalogue.news)) {
            if (sourceType == null || sourceType.equals(item.get("sourceType").getAsString())) {
                list.add(item);
            }
        }
        String requestId = requestId();
        JsonArray items = new JsonArray();
        for (JsonObject item : slice(list, Math.max(1, req.intParam(new String[]{"page"}, 1)), Math.max(1, req.intParam(PAGE_SIZE, 10)))) {
            items.add(newsJson(item, lang, requestId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("skipPage", -1);
        result.add("items", items);
        result.add("user", user(req));
        result.add("events", event("news_page", sourceType == null ? "all" : sourceType));
        result.add("adEvents", event("news_ad", sourceType == null ? "all" : sourceType));
        byte[] encrypted = SecureText.encryptBytes(result.toString().getBytes(StandardCharsets.UTF_8), NEWS_KEY);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.addProperty("data", new String(encrypted, StandardCharsets.UTF_8));
        return Exchange.Answer.json(answer.toString());
    }

    /** LabelResponse: the news tabs, titled in the request's language. */
    Exchange.Answer newsTabs(Exchange req) {
        String lang = lang(req);
        JsonArray data = new JsonArray();
        for (com.google.gson.JsonElement element : catalogue.news.getAsJsonArray("tabs")) {
            JsonObject tab = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("label", tab.get("label").getAsString());
            out.addProperty("sourceType", tab.get("sourceType").getAsString());
            out.addProperty("title", catalogue.text(tab.getAsJsonObject("title"), lang));
            out.addProperty("placement", tab.get("placement").getAsString());
            data.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return Exchange.Answer.json(answer.toString());
    }

    // ---- games (api.example/discover/api/games/v1, appWidgetGames/v1, recommend/v1) ----

    /** GameResp: {code, data: {user, data: [Game]}}, paged; the launcher widget gets its own subset. */
    Exchange.Answer games(Exchange req, boolean widgetOnly) {
        String lang = lang(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Catalogue.items(catalogue.games)) {
            if (!widgetOnly || item.get("widget").getAsBoolean()) {
                list.add(item);
            }
        }
        String requestId = requestId();
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(list, Math.max(1, req.intParam(new String[]{"page"}, 1)), Math.max(1, req.intParam(PAGE_SIZE, 10)))) {
            data.add(gameJson(item, lang, requestId));
        }
        JsonObject result = new JsonObject();
        result.add("user", user(req));
        result.add("data", data);
        return ok("data", result);
    }

    /** RecommendResult: {code, data: RecommendData} for the search page, a game picked by the view id. */
    Exchange.Answer recommend(Exchange req) {
        String lang = lang(req);
        List<JsonObject> list = Catalogue.items(catalogue.games);
        JsonObject game = list.get(Math.floorMod(req.param("viewId", requestId()).hashCode(), list.size()));
        String image = game.get("image").getAsString();
        String action = catalogue.text(catalogue.games.getAsJsonObject("action"), lang);
        JsonObject data = new JsonObject();
        data.addProperty("title", game.get("name").getAsString());
        data.addProperty("adAction", action);
        data.addProperty("image", imageUrl(image, "l"));
        data.addProperty("url", pageUrl("game", game.get("id").getAsString(), lang));
        data.addProperty("sourceType", "game");
        data.addProperty("adType", "game_app");
        return ok("data", data);
    }

    // ---- widgets (api.example/discover/api/widgets/v1, appWidgetInfo/v1, cacheWidgets/v1) ----

    /** WidgetResp for the lock-screen widget of one wallpaper (wallpaper_id), 3 per page. */
    Exchange.Answer widgets(Exchange req) {
        String lang = lang(req);
        String wallpaperId = req.param("wallpaper_id", "");
        String style = req.param("style_names", "text-3");
        String requestId = req.param("art_requestId", requestId());
        JsonArray data = new JsonArray();
        for (JsonObject item : newsFor(wallpaperId, lang, Math.max(1, req.intParam(PAGE_SIZE, 3)))) {
            data.add(widgetJson(item, lang, req, wallpaperId, style, requestId));
        }
        return widgetAnswer(req, data);
    }

    /** WidgetResp for the launcher's news widget: news items as text widgets, paged. */
    Exchange.Answer appWidgetInfo(Exchange req) {
        String lang = lang(req);
        String style = req.param("style_names", "text-3");
        String requestId = req.param("art_requestId", requestId());
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(Catalogue.items(catalogue.news), Math.max(1, req.intParam(new String[]{"page"}, 1)), Math.max(1, req.intParam(PAGE_SIZE, 10)))) {
            data.add(widgetJson(item, lang, req, "", style, requestId));
        }
        return widgetAnswer(req, data);
    }

    /** WidgetResp for the widget cache: widget_style 3 gives "image-3" widgets with a thumbnail. */
    Exchange.Answer cacheWidgets(Exchange req) {
        String lang = lang(req);
        String style = "3".equals(req.param("widget_style", "3")) ? "image-3" : "text-3";
        String requestId = req.param("art_requestId", requestId());
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(Catalogue.items(catalogue.news), 1, Math.max(3, req.intParam(PAGE_SIZE, 3)))) {
            data.add(widgetJson(item, lang, req, "", style, requestId));
        }
        return widgetAnswer(req, data);
    }

    // ---- house ads (portal.example/discover/api/ad/v1, the ad layer's own ads) ----

    /** ApiResponse: games as house ads, pageSize of them, starting at a place picked by posId. */
    Exchange.Answer houseAds(Exchange req) {
        String lang = lang(req);
        List<JsonObject> list = Catalogue.items(catalogue.games);
        int count = Math.min(list.size(), Math.max(1, req.intParam(PAGE_SIZE, 1)));
        int start = Math.floorMod((req.param("posId", "") + req.param("viewId", "")).hashCode(), list.size());
        String action = catalogue.text(catalogue.games.getAsJsonObject("action"), lang);
        JsonArray items = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject game = list.get((start + i) % list.size());
            String id = game.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.add("event", event("ad", id));
            item.addProperty("news_id", "ad-" + id);
            item.addProperty("news_title", catalogue.text(catalogue.games.getAsJsonObject("categories")
                    .getAsJsonObject(game.get("category").getAsString()), lang));
            item.addProperty("cover_url", imageUrl(game.get("image").getAsString(), "l"));
            item.addProperty("h5_url", pageUrl("game", id, lang));
            item.addProperty("ad_type", "api");
            item.addProperty("published_time", time(System.currentTimeMillis()));
            item.addProperty("name", game.get("name").getAsString());
            item.addProperty("author_name", game.get("name").getAsString());
            item.add("beacons", beacons(id));
            item.addProperty("source_type", "game");
            JsonObject clickStyle = new JsonObject();
            clickStyle.addProperty("value", action);
            clickStyle.addProperty("style", "button");
            item.add("clickStyle", clickStyle);
            items.add(item);
        }
        JsonObject adEvents = new JsonObject();
        adEvents.addProperty("available", server.baseUrl() + "/beacon?ev=ad_available&pos=" + req.param("posId", ""));
        adEvents.addProperty("visible", server.baseUrl() + "/beacon?ev=ad_visible&pos=" + req.param("posId", ""));
        JsonObject data = new JsonObject();
        data.add("user", user(req));
        data.add("adEvents", adEvents);
        data.add("adItems", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.addProperty("message", "success");
        answer.add("data", data);
        return Exchange.Answer.json(answer.toString());
    }

    // ---- pages the app opens in its WebView ----

    /** A small page for one news item or game (/pages/news/<id>, /pages/game/<id>). */
    Exchange.Answer page(String kind, String id, Exchange req) {
        String lang = catalogue.language(req.param("lang", null));
        JsonObject item = Catalogue.byId("game".equals(kind) ? catalogue.games : catalogue.news, id);
        if (item == null) {
            return Exchange.Answer.notFound(req.path);
        }
        String title = "game".equals(kind) ? item.get("name").getAsString() : catalogue.text(item.getAsJsonObject("title"), lang);
        String byline = "game".equals(kind)
                ? catalogue.text(catalogue.games.getAsJsonObject("categories").getAsJsonObject(item.get("category").getAsString()), lang)
                : item.get("author").getAsString();
        return Exchange.Answer.html("<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(byline)
                + "</p><img src=\"" + imageUrl(item.get("image").getAsString(), "l") + "\" width=\"320\"></body></html>");
    }

    /** Search results page (the search engine URL that the served config names): matching titles. */
    Exchange.Answer searchPage(Exchange req) {
        String query = req.param("q", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder list = new StringBuilder();
        for (String lang : catalogue.languages) {
            for (JsonObject item : Catalogue.items(catalogue.news)) {
                String title = catalogue.text(item.getAsJsonObject("title"), lang);
                if (!query.isEmpty() && title.toLowerCase(Locale.ROOT).contains(query)) {
                    list.append("<li><a href=\"").append(pageUrl("news", item.get("id").getAsString(), lang)).append("\">")
                            .append(escape(title)).append("</a></li>");
                }
            }
        }
        for (JsonObject game : Catalogue.items(catalogue.games)) {
            if (!query.isEmpty() && game.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                list.append("<li><a href=\"").append(pageUrl("game", game.get("id").getAsString(), "en")).append("\">")
                        .append(escape(game.get("name").getAsString())).append("</a></li>");
            }
        }
        return Exchange.Answer.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(query)
                + "</title></head><body><h1>" + escape(query) + "</h1><ul>" + list + "</ul></body></html>");
    }

    // ---- JSON pieces ----

    private JsonObject wallpaperJson(JsonObject item, String lang) {
        String image = item.get("image").getAsString();
        long published = catalogue.publishedAt - item.get("age_days").getAsLong() * DAY;
        JsonObject out = new JsonObject();
        out.addProperty("wallpaper_id", item.get("id").getAsString());
        out.addProperty("wallpaper_title", catalogue.text(item.getAsJsonObject("title"), lang));
        out.addProperty("wallpaper_desc", catalogue.text(catalogue.wallpapers.getAsJsonObject("categories")
                .getAsJsonObject(item.get("category").getAsString()), lang) + " · " + item.get("author").getAsString());
        out.addProperty("wallpaper_url", imageUrl(image, "p"));
        out.addProperty("wallpaper_land_url", imageUrl(image, "l"));
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("medium", imageUrl(image, "p"));
        thumbnail.addProperty("small", imageUrl(image, "s"));
        thumbnail.addProperty("mini", imageUrl(image, "s"));
        out.add("wallpaper_thumbnail", thumbnail);
        out.addProperty("author", item.get("author").getAsString());
        out.addProperty("publish_time", time(published));
        out.addProperty("expiration_time", time(published + 60 * DAY));
        out.addProperty("imgMd5", catalogue.md5(image + "_p.png"));
        out.addProperty("imgSize", catalogue.size(image + "_p.png"));
        out.addProperty("landMd5", catalogue.md5(image + "_l.png"));
        out.addProperty("landSize", catalogue.size(image + "_l.png"));
        out.addProperty("thumbMd5", catalogue.md5(image + "_s.png"));
        out.addProperty("thumbSize", catalogue.size(image + "_s.png"));
        return out;
    }

    private JsonObject newsJson(JsonObject item, String lang, String requestId) {
        String id = item.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("ad_type", "news");
        out.addProperty("news_id", id);
        out.addProperty("news_title", catalogue.text(item.getAsJsonObject("title"), lang));
        out.addProperty("published_time", time(System.currentTimeMillis() - item.get("age_minutes").getAsLong() * 60_000L));
        out.addProperty("cover_url", imageUrl(item.get("image").getAsString(), "l"));
        out.addProperty("h5_url", pageUrl("news", id, lang));
        out.addProperty("author_name", item.get("author").getAsString());
        out.addProperty("source_type", item.get("sourceType").getAsString());
        out.addProperty("name", item.get("author").getAsString());
        out.addProperty("openType", item.get("native").getAsBoolean() ? "native" : "");
        out.add("beacons", beacons(id));
        out.addProperty("scene", "list");
        out.addProperty("request_id", requestId);
        out.add("event", event("news", id));
        return out;
    }

    private JsonObject gameJson(JsonObject item, String lang, String requestId) {
        String id = item.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("game_id", id);
        out.addProperty("id", id);
        out.addProperty("game_name", item.get("name").getAsString());
        out.addProperty("game_img", imageUrl(item.get("image").getAsString(), "s"));
        out.addProperty("game_url", pageUrl("game", id, lang));
        out.addProperty("jumpCmd", "");
        out.addProperty("jumpPkg", "");
        out.addProperty("jumpType", "");
        out.addProperty("request_id", requestId);
        out.addProperty("source_type", "game");
        return out;
    }

    /** A Widget built from a news item; margins are keyed by the requesting device model. */
    private JsonObject widgetJson(JsonObject item, String lang, Exchange req, String wallpaperId, String style, String requestId) {
        JsonObject settings = catalogue.config.getAsJsonObject("widgets");
        String id = item.get("id").getAsString();
        String image = item.get("image").getAsString();
        String title = catalogue.text(item.getAsJsonObject("title"), lang);
        String page = pageUrl("news", id, lang);
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        out.addProperty("widget_id", wallpaperId.isEmpty() ? "w-" + id : "w-" + id + "-" + wallpaperId);
        out.addProperty("image_id", wallpaperId);
        out.addProperty("request_id", requestId);
        out.addProperty("source_type", item.get("sourceType").getAsString());
        out.addProperty("ad_type", "news");
        out.addProperty("style", style);
        out.addProperty("style_name", style);
        out.addProperty("copy_writing", title);
        out.addProperty("copy_writing_url", page);
        out.addProperty("image_url", imageUrl(image, "l"));
        out.addProperty("author", item.get("author").getAsString());
        out.addProperty("title", title);
        out.addProperty("view_height", settings.get("view_height").getAsInt());
        out.addProperty("maxLines", settings.get("max_lines").getAsInt());
        out.addProperty("split", settings.get("split").getAsInt());
        JsonObject clickStyle = new JsonObject();
        clickStyle.addProperty("style", "button");
        clickStyle.addProperty("value", catalogue.text(catalogue.news.getAsJsonObject("read_more"), lang));
        clickStyle.addProperty("url", page);
        clickStyle.addProperty("font_color", settings.get("text_color").getAsString());
        clickStyle.addProperty("bg_color", settings.get("button_color").getAsString());
        out.add("click_style", clickStyle);
        String model = req.param("deviceModel", "");
        JsonArray margin = new JsonArray();
        if (!model.isEmpty()) {
            margin.add(margin(model + "_top_portrait", settings.get("top_margin_portrait").getAsInt()));
            margin.add(margin(model + "_top_land", settings.get("top_margin_land").getAsInt()));
        }
        out.add("margin", margin);
        out.add("event", event("widget", id));
        out.addProperty("name", item.get("author").getAsString());
        out.addProperty("openType", item.get("native").getAsBoolean() ? "native" : "");
        out.addProperty("thumbUrl", imageUrl(image, "s"));
        out.addProperty("thumb_md5", catalogue.md5(image + "_s.png"));
        out.addProperty("thumb_size", catalogue.size(image + "_s.png"));
        out.addProperty("opt", req.param("action", "display"));
        out.addProperty("create_time", now);
        out.addProperty("update_time", now);
        out.addProperty("jumpType", "");
        out.addProperty("jumpPkg", "");
        out.addProperty("jumpCmd", "");
        return out;
    }

    private Exchange.Answer widgetAnswer(Exchange req, JsonArray data) {
        JsonObject result = new JsonObject();
        result.addProperty("interval", catalogue.config.getAsJsonObject("widgets").get("interval_seconds").getAsLong());
        result.add("user", user(req));
        result.add("data", data);
        return ok("data", result);
    }

    /** News items for a wallpaper's widget: a run of `count` items starting at a place the id picks. */
    private List<JsonObject> newsFor(String wallpaperId, String lang, int count) {
        List<JsonObject> all = Catalogue.items(catalogue.news);
        int start = Math.floorMod(wallpaperId.hashCode(), all.size());
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            out.add(all.get((start + i) % all.size()));
        }
        return out;
    }

    private static JsonObject margin(String key, int value) {
        JsonObject out = new JsonObject();
        out.addProperty("k", key);
        out.addProperty("v", value);
        return out;
    }

    /** Event{available, visible, clickUrl}: URLs back to this server's /beacon, which records them. */
    private JsonObject event(String kind, String id) {
        JsonObject out = new JsonObject();
        out.addProperty("available", server.baseUrl() + "/beacon?ev=" + kind + "_available&item=" + id);
        out.addProperty("visible", server.baseUrl() + "/beacon?ev=" + kind + "_visible&item=" + id);
        out.addProperty("clickUrl", server.baseUrl() + "/beacon?ev=" + kind + "_click&item=" + id);
        return out;
    }

    /** ItemEvent pixels {type, onEvent, value} for the three events the news list fires. */
    private JsonArray beacons(String id) {
        JsonArray out = new JsonArray();
        for (String onEvent : new String[]{"AVAILABLE", "VISIBLE", "CLICK"}) {
            JsonObject beacon = new JsonObject();
            beacon.addProperty("type", "PIXEL");
            beacon.addProperty("onEvent", onEvent);
            beacon.addProperty("value", server.baseUrl() + "/beacon?ev=pixel_" + onEvent.toLowerCase(Locale.ROOT) + "&item=" + id);
            out.add(beacon);
        }
        return out;
    }

    /** User{session}: the session the app sent back, or a new one. */
    private JsonObject user(Exchange req) {
        String session = req.param("sessionId", "");
        JsonObject out = new JsonObject();
        out.addProperty("session", session.isEmpty() || "init".equals(session) ? "s-" + requestId() : session);
        return out;
    }

    /** {code: 0, message: success, key: value}. */
    static Exchange.Answer ok(String key, JsonObject value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add(key, value);
        return Exchange.Answer.json(answer.toString());
    }

    String lang(Exchange req) {
        return catalogue.language(req.param(LANGUAGE, null));
    }

    String imageUrl(String colour, String shape) {
        return server.baseUrl() + "/images/" + colour + "_" + shape + ".png";
    }

    String pageUrl(String kind, String id, String lang) {
        return server.baseUrl() + "/pages/" + kind + "/" + id + "?lang=" + lang;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }

    static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static boolean isPaused(JsonObject item) {
        return item.has("paused") && item.get("paused").getAsBoolean();
    }

    static <T> List<T> slice(List<T> list, int page, int pageSize) {
        int from = (page - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
