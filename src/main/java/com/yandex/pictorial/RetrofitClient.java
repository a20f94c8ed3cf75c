/*
 * Lazily builds one shared Retrofit instance on a configured OkHttp client. getRetrofit uses
 * double-checked locking on a volatile field, so createHttpClient runs once. That client chains
 * the interceptors, sets 20-second timeouts and uses an SSL context initialised with the platform
 * default X509 trust manager. createSslContext must run before createTrustManager, because the
 * latter initialises the context it is given. Responses are converted with Gson and exposed
 * through RxJava 3 call adapters.
 */
package com.yandex.pictorial;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Volatile, so a thread that passes the unsynchronised null check sees a fully built instance.
     */
    public volatile Retrofit retrofit;

    public RetrofitClient() {
    }

    /**
     * The holder defers creating the singleton until getInstance first touches it; JVM class
     * initialisation makes that creation happen exactly once.
     */
    public abstract static class SingletonHolder {
        public static final RetrofitClient instance = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    public static void logMessage(String message) {
        Logger.i("Rf", message);
    }

    /**
     * OkHttp's addHeader appends rather than replaces, so a request that already carries these
     * headers would send them twice.
     */
    public static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        return chain.proceed(oldRequest.newBuilder().addHeader("User-Agent", "android").addHeader("Connection", "keep-alive").build());
    }

    public static Response proceedRequest(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public Retrofit getRetrofit() {
        if (this.retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (this.retrofit == null) {
                    this.retrofit = new Retrofit.Builder().client(createHttpClient()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).baseUrl("https://api.example").build();
                }
            }
        }
        return this.retrofit;
    }

    public final OkHttpClient createHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Debug builds log full bodies and add a network interceptor that simply passes each
        // request on.
        if (com.obmevel.android.p1.common.utils.PropertyUtil.isProDebug()) {
            clientBuilder.addInterceptor(createLoggingInterceptor());
            clientBuilder.addNetworkInterceptor(RetrofitClient::proceedRequest);
        }
        SSLContext sslContext = createSslContext();
        X509TrustManager trustManager = createTrustManager(sslContext);
        // Application interceptors run in the order they are added: in debug builds logging comes
        // first, so it sees requests before HostRedirect and before the header interceptor change
        // them.
        return clientBuilder.addInterceptor(HostRedirect.INSTANCE).addInterceptor(createHeaderInterceptor()).connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).retryOnConnectionFailure(true).sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
    }

    public final SSLContext createSslContext() {
        try {
            return SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Takes the context as input because it both picks the trust manager and initialises that
     * context with it; sslSocketFactory needs the factory and this same manager together.
     */
    public final X509TrustManager createTrustManager(SSLContext sslContext) {
        try {
            // Use the platform's default trust store to validate server certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Only the first X509 manager is used; any other managers the factory returns are
            // ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return trustManager;
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // Checked setup failures become unchecked, so building the client stops immediately
            // instead of producing a half-configured client.
            throw new RuntimeException(e);
        }
    }

    public final Interceptor createHeaderInterceptor() {
        return RetrofitClient::addHeaders;
    }

    public final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor sLoggingInterceptor = new HttpLoggingInterceptor(RetrofitClient::logMessage);
        // BODY level logs the headers and full bodies of every request and response.
        sLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return sLoggingInterceptor;
    }
}
