/*
 * Sends HTTP requests for the API ad source with OkHttp. loadAd builds a client with a
 * host-redirect interceptor, a header interceptor, 20-second timeouts and TLS backed by the
 * platform's default trust manager. It sends a GET to a fixed endpoint with query parameters from
 * ParamUtils.getTreeMapData(customData), parses the JSON body into ApiResponse with Gson and
 * passes it to the listener. A network failure is reported as code 4000 and a read or parse
 * failure as 5000. doGet sends a separate GET and only logs the result.
 */
package com.obmevel.android.p1.ad.apiad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obmevel.android.p1.ad.apiad.model.ApiResponse;
import com.obmevel.android.p1.common.log.LOG;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiLoadAd {

    private static final String mUrl = "";

    /**
     * Seconds, applied separately to the connect, read and write timeouts.
     */
    private static final long TIMEOUT = 20;
    private static final String TAG = "ApiLoadAd";

    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message ->
                LOG.i(TAG, message));
        // BODY level logs request and response lines, headers and full bodies through LOG.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    private Interceptor getInterceptor() {
        return chain -> {
            // addHeader appends, so a request that already carries these headers sends duplicates
            // rather than replacing them.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("User-Agent", "android")
                    .addHeader("Connection", "keep-alive")
                    .build();
            return chain.proceed(request);
        };
    }

    private OkHttpClient getOkhttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLContext sslContext = getSSLContext();
        // The SSL context is initialised inside getX509TrustManager, so this call must come before
        // getSocketFactory is called in the builder below.
        X509TrustManager mX509TrustManager = getX509TrustManager(sslContext);
        OkHttpClient okHttpClient = builder.addInterceptor(com.yandex.pictorial.HostRedirect.INSTANCE).addInterceptor(getInterceptor())
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(sslContext.getSocketFactory(), mX509TrustManager)
                .build();
        return okHttpClient;
    }

    private SSLContext getSSLContext() {
        try {
            // The context returned here is not usable until sslContext.init runs in
            // getX509TrustManager.
            return SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    private X509TrustManager getX509TrustManager(SSLContext sslContext) {
        X509TrustManager mX509TrustManager = null;
        try {
            // Use the platform's default trust store
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first trust manager is cast to X509TrustManager and installed in the context
            // with a fresh SecureRandom.
            mX509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            sslContext.init(null, new X509TrustManager[]{mX509TrustManager}, new SecureRandom());
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // Checked setup failures are rethrown unchecked, so they reach the caller of
            // getOkhttpClient.
            throw new RuntimeException(e);
        }
        return mX509TrustManager;
    }

    public String buildUrlWithParams(String baseUrl, Map<String, String> params) {
        // An unparsable baseUrl makes url null, and the next line then throws
        // NullPointerException.
        HttpUrl url = HttpUrl.parse(baseUrl);
        HttpUrl.Builder urlBuilder = url.newBuilder();

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameters are percent-encoded and added in the map's iteration order; for
                // example, {a=1, b=x y} gives ?a=1&b=x%20y.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return urlBuilder.build().toString();
    }

    public void doGet(String url) {
        try {
            // Both a null and an empty url are caught here and only logged.
            if (TextUtils.isEmpty(url)) {
                LOG.d(TAG, "Request failed: url null");
                return;
            }
            // A new client is built on each call with only the redirect interceptor and default
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(com.yandex.pictorial.HostRedirect.INSTANCE).build();
            // 1. 创建 Request 对象
            Request request = new Request.Builder()
                    .url(url)   // 设置请求的 URL
                    .get()      // 默认就是 GET 请求，可以不写
                    .build();

            // 2. 创建 Call 对象并异步执行请求

            client.newCall(request).enqueue(new Callback() {       // 异步请求
                @Override
                public void onFailure(Call call, @NonNull IOException e) {
                    LOG.d(TAG, "doGet Request failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it; the failure branch closes
                        // the response explicitly instead.
                        LOG.d(TAG, "doGet Response: " + response.body().string());
                    } else {
                        LOG.d(TAG, "doGet Request failed with code: " + response.code());
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // This catches synchronous errors such as an invalid URL rejected by Request.Builder;
            // asynchronous failures go to onFailure.
            e.printStackTrace();
        }


    }

    public void loadAd(String customData, ApiNativeAdLoadListener apiNativeAdLoadListener) {
        OkHttpClient okHttpClient = getOkhttpClient();
        // Both callbacks run on an OkHttp worker thread, so the listener must not touch views
        // directly.
        okHttpClient.newCall(makeRequest(customData)).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LOG.d(TAG, "ex ===" + e.getLocalizedMessage());
                apiNativeAdLoadListener.onError(4000, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String string = response.body().string();
                    // For an empty body Gson returns null, and the listener then receives null
                    // instead of an error.
                    ApiResponse widgetResp = new Gson().fromJson(string, ApiResponse.class);
                    LOG.d(TAG, "widgetResp=" + (widgetResp == null ? "null" : widgetResp.getMessage()));
                    apiNativeAdLoadListener.onAdLoaded(widgetResp);
                } catch (Exception e) {
                    apiNativeAdLoadListener.onError(5000, e.getLocalizedMessage());
                    e.fillInStackTrace();
                }
            }
        });

    }

    /**
     * Builds a GET request to the fixed endpoint with customData-derived query parameters and a
     * JSON content-type header, even though a GET request has no body.
     */
    public Request makeRequest(String customData) {
        String urlWithParams = buildUrlWithParams("https://portal.example/discover/api/ad/v1",
                ParamUtils.getTreeMapData(customData));

        return new Request.Builder()
                .addHeader("content-type", "application/json")
                .url(urlWithParams)
                .get()
                .build();
    }
}
