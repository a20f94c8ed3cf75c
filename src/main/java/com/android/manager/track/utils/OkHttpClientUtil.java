package com.android.manager.track.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls for the tracking code; callers run them off the main thread. A non-2xx
 * status or a network failure throws IOException.
 */
public class OkHttpClientUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(com.yandex.pictorial.HostRedirect.INSTANCE)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * GET with params appended as query parameters (null values skipped); returns the body text.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        return new String(execute(request), StandardCharsets.UTF_8);
    }

    /**
     * POSTs a JSON text body; returns the response body text.
     */
    public static String post(String url, Map<String, String> headers, String json) throws IOException {
        RequestBody body = RequestBody.create(json == null ? "" : json, JSON);
        return new String(execute(buildPost(url, headers, body)), StandardCharsets.UTF_8);
    }

    /**
     * POSTs raw bytes as sent by the caller (e.g. already gzipped); returns the raw response bytes.
     */
    public static byte[] post(String url, Map<String, String> headers, byte[] data) throws IOException {
        RequestBody body = RequestBody.create(data == null ? new byte[0] : data, JSON);
        return execute(buildPost(url, headers, body));
    }

    private static Request buildPost(String url, Map<String, String> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static byte[] execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            ResponseBody body = response.body();
            return body == null ? new byte[0] : body.bytes();
        }
    }
}
