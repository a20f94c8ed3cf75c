// Stand-in for the app's content, config, registration, push and analytics servers (not served
// here): a small HTTP server on a free loopback port that answers every endpoint the app calls,
// computing each answer from the catalogue in stubs/server/catalogue/ and the request, and keeping
// what the app sends so a run can read it back. Point the app at it with the system property
// com.yandex.pictorial.HostRedirect.PROPERTY ("pictorial.server") = baseUrl(), or redirectApp().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yandex.pictorial.HostRedirect;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictorialServer {
    private final Catalogue catalogue;
    private final ContentRoutes content;
    private final ServiceRoutes services;
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private boolean redirecting;

    private PictorialServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.content = new ContentRoutes(catalogue, this);
        this.services = new ServiceRoutes(catalogue, this, content);
    }

    /** Starts on a free port of 127.0.0.1; baseUrl() tells which. */
    public static PictorialServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one). */
    public static PictorialServer start(int port) throws IOException {
        PictorialServer server = new PictorialServer(Catalogue.load());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "pictorial-server");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort();
        return server;
    }

    /** Stops the server; also clears the app setting if redirectApp() set it. */
    public synchronized void stop() {
        if (redirecting && baseUrl.equals(System.getProperty(HostRedirect.PROPERTY))) {
            System.clearProperty(HostRedirect.PROPERTY);
        }
        redirecting = false;
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:<port>", no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Sets the app's setting so that its placeholder hosts go to this server. */
    public PictorialServer redirectApp() {
        System.setProperty(HostRedirect.PROPERTY, baseUrl);
        redirecting = true;
        return this;
    }

    /**
     * What the app sent to a path ("/da/api/data/v1", "/conf/api/kv/v1", "/wallpaper/wallpaper/index",
     * ...), oldest first: for a POST its body decoded the way the app encoded it (the config request
     * decrypted, gzip undone, each analytics event's "v" decoded to JSON); for a GET its query string.
     */
    public List<String> received(String path) {
        List<String> list = received.get(path.replaceAll("/{2,}", "/"));
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Event ids that reached the analytics endpoints (the data POST and the log stores), oldest first. */
    public List<String> receivedEvents() {
        return new ArrayList<>(events);
    }

    /** Forgets what was received so far. */
    public void clearReceived() {
        received.clear();
        events.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Exchange req = Exchange.read(ex);
            route(req).send(ex);
        } catch (Exception e) {
            byte[] bytes = ("{\"code\":500,\"message\":\"" + String.valueOf(e).replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Exchange.Answer route(Exchange req) {
        String path = req.path;
        if (path.startsWith("/images/")) {
            byte[] png = catalogue.image(path.substring("/images/".length()));
            return png == null ? Exchange.Answer.notFound(path) : new Exchange.Answer(200, "image/png", png, false);
        }
        if (path.startsWith("/pages/news/") || path.startsWith("/pages/game/")) {
            String[] parts = path.split("/");
            return parts.length == 4 ? content.page(parts[2], parts[3], req) : Exchange.Answer.notFound(path);
        }
        record(req);
        if (path.startsWith("/logstores/") && path.endsWith("/track")) {
            return services.accepted(ServiceRoutes.count(req.bodyText(), "__logs__"));
        }
        if (path.startsWith("/sugg/")) {
            return services.suggestions(req);
        }
        switch (path) {
            case "/wallpaper/wallpaper/index":
                return content.wallpaperPage(req, false);
            case "/wallpaper/wallpaper/slide":
                return content.wallpaperPage(req, true);
            case "/wallpaper/wallpaper/pause":
                return content.wallpaperPause(req);
            case "/wallpaper/wallpaper/banner":
                return content.wallpaperBanner(req);
            case "/wallpaper/waterfall/index":
                return content.wallpaperWaterfall(req);
            case "/discover/api/list/v1":
                return content.newsList(req);
            case "/discover/api/config/v1":
                return content.newsTabs(req);
            case "/discover/api/games/v1":
                return content.games(req, false);
            case "/discover/api/appWidgetGames/v1":
                return content.games(req, true);
            case "/discover/api/recommend/v1":
                return content.recommend(req);
            case "/discover/api/widgets/v1":
                return content.widgets(req);
            case "/discover/api/appWidgetInfo/v1":
                return content.appWidgetInfo(req);
            case "/discover/api/cacheWidgets/v1":
                return content.cacheWidgets(req);
            case "/discover/api/ad/v1":
                return content.houseAds(req);
            case "/discover/api/push/v1":
                return services.push(req);
            case "/hot-words/list":
                return services.hotWords(req);
            case "/conf/api/kv/v1":
                return services.config(req);
            case "/conf/api/appReg":
                return services.register(req);
            case "/da/api/conf/v1":
                return services.eventPermission(req);
            case "/da/api/data/v1":
                return services.accepted(ServiceRoutes.count(req.bodyText(), "list"));
            case "/search":
                return content.searchPage(req);
            case "/beacon":
                return Exchange.Answer.json("{\"code\":0}");
            default:
                return Exchange.Answer.notFound(path);
        }
    }

    /** Keeps what the app sent, decoded the way the app encoded it (see received). */
    private void record(Exchange req) {
        String entry;
        if ("GET".equals(req.method) || req.body.length == 0) {
            entry = req.rawQuery == null ? "" : req.rawQuery;
        } else if ("/conf/api/kv/v1".equals(req.path)) {
            String json = ServiceRoutes.decodeConfigRequest(req.body);
            entry = json != null ? json : req.bodyText();
        } else if ("/da/api/data/v1".equals(req.path)) {
            entry = ServiceRoutes.decodeEventBody(req.bodyText(), events);
        } else {
            entry = req.bodyText();
            if (req.path.startsWith("/logstores/")) {
                ServiceRoutes.logEventIds(entry, events);
            }
        }
        received.computeIfAbsent(req.path, key -> new CopyOnWriteArrayList<>()).add(entry);
    }

    /** Hand run: java ... server.PictorialServer [port]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        PictorialServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Pictorial stand-in server at " + server.baseUrl());
        System.out.println("Point the app at it with -D" + HostRedirect.PROPERTY + "=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
