package com.yandex.pictorial;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the placeholder hosts the code names at another server (a local stand-in). The one
 * setting is the system property "pictorial.server", a base URL such as http://127.0.0.1:8080:
 * when it is set, a request to one of HOSTS goes to that scheme, host and port with its path and
 * query unchanged. Left unset (or unparsable), every URL stays as written.
 */
public final class HostRedirect implements Interceptor {
    public static final String PROPERTY = "pictorial.server";

    public static final List<String> HOSTS = Arrays.asList("api.example", "cdn.example",
            "config-service.example", "config.example", "us-d.tracking.example",
            "log-collector.example", "portal.example", "search.yahoo.com");

    public static final HostRedirect INSTANCE = new HostRedirect();

    private HostRedirect() {
    }

    /** The URL to use instead of url; the same instance when nothing is redirected. */
    public static HttpUrl rewrite(HttpUrl url) {
        String base = System.getProperty(PROPERTY);
        if (url == null || base == null || base.isEmpty() || !HOSTS.contains(url.host())) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(base);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** String form of rewrite, for code that opens connections itself. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        HttpUrl rewritten = rewrite(parsed);
        return rewritten == parsed ? url : rewritten.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
    }
}
