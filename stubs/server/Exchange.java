// Stand-in for the app's servers (not served here): one request as the stand-in server sees it
// (normalised path, query parameters, decoded body) and the answer it builds for it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.yandex.pictorial.GzipUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Exchange {
    final String method;
    /** Path with repeated slashes collapsed: the app asks for "https://cdn.example//wallpaper/...". */
    final String path;
    final String rawQuery;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Request body, already un-gzipped when the request says Content-Encoding: gzip. */
    final byte[] body;
    final boolean acceptsGzip;

    private Exchange(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String rawPath = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // A request line "//wallpaper/..." parses as authority "wallpaper": put it back.
            rawPath = "/" + uri.getRawAuthority() + rawPath;
        }
        path = rawPath.replaceAll("/{2,}", "/");
        rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.putIfAbsent(key, value);
            }
        }
        byte[] data = ex.getRequestBody().readAllBytes();
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (data.length > 0 && encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip")) {
            data = GzipUtils.gzipDecompress(data);
        }
        body = data;
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        acceptsGzip = accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip");
    }

    static Exchange read(HttpExchange ex) throws IOException {
        return new Exchange(ex);
    }

    String param(String key, String fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** First of the given keys that has a value (the app spells some keys two ways). */
    String param(String[] keys, String fallback) {
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return fallback;
    }

    int intParam(String[] keys, int fallback) {
        try {
            return Integer.parseInt(param(keys, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    long longParam(String key, long fallback) {
        try {
            return Long.parseLong(param(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** An answer: status, content type and bytes; gzip is applied on the way out when asked for. */
    static final class Answer {
        final int status;
        final String contentType;
        final byte[] bytes;
        final boolean gzip;

        Answer(int status, String contentType, byte[] bytes, boolean gzip) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            this.gzip = gzip;
        }

        static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), false);
        }

        static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), false);
        }

        static Answer notFound(String path) {
            String json = "{\"code\":404,\"message\":\"no such path: " + path.replace("\"", "") + "\"}";
            return new Answer(404, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), false);
        }

        Answer gzipped(boolean yes) {
            return new Answer(status, contentType, bytes, yes);
        }

        void send(HttpExchange ex) throws IOException {
            byte[] out = bytes;
            if (gzip) {
                try {
                    out = GzipUtils.gzipCompress(bytes);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }
}
