/*
 * Retrofit declarations of the app's remote endpoints: registration, discover feeds, wallpaper
 * lists, games, widgets, config, push, hot words and raw file download. Each method binds an
 * absolute URL, so the Retrofit base URL is not used for these calls. Most take a caller-built
 * query map plus a separately passed Signature parameter, and return Call objects that the caller
 * must execute or enqueue.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.home.loop.model.BannerResult;
import com.lanlelin.pictorial.home.loop.model.RecommendResult;
import com.lanlelin.pictorial.http.img.ImgsResp;
import com.lanlelin.pictorial.http.img.PauseResp;
import com.lanlelin.pictorial.http.img.WallpaperResp;
import com.lanlelin.pictorial.http.img.WidgetResp;
import com.lanlelin.pictorial.http.info.GameResp;
import com.lanlelin.pictorial.http.lable.LabelResponse;
import com.lanlelin.pictorial.http.push.PushResp;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ContentApi {
    /**
     * Registration posts a request body and carries reqKey and sign as query parameters, rather
     * than the Signature parameter used by the GET endpoints.
     */
    @POST("https://api.example/conf/api/appReg")
    Call<RegisterResp> registerApp(@Query("reqKey") String reqKey, @Query("sign") String sign, @Body RequestBody body);

    /**
     * The response is left as a raw JsonObject, so parsing it is up to the caller.
     */
    @GET("https://api.example/discover/api/list/v1")
    Call<JsonObject> getDiscoverList(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    /**
     * Unlike the other endpoints, this returns an RxJava Observable, so the request runs when it
     * is subscribed; it also takes no signature.
     */
    @GET("https://cdn.example/wallpaper/wallpaper/banner")
    Observable<BannerResult> getWallpaperBanner(@QueryMap Map<String, String> params);

    @GET("https://cdn.example/wallpaper/wallpaper/index")
    Call<ImgsResp> getWallpaperIndex(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://cdn.example/wallpaper/wallpaper/slide")
    Call<ImgsResp> getWallpaperSlide(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://cdn.example//wallpaper/wallpaper/pause")
    Call<PauseResp> getWallpaperPause(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://cdn.example/wallpaper/waterfall/index")
    Call<WallpaperResp> getWallpaperWaterfall(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://api.example/discover/api/games/v1")
    Call<GameResp> getGames(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://api.example/discover/api/appWidgetGames/v1")
    Call<GameResp> getAppWidgetGames(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    /**
     * Recommend, config and hot words take only the query map, with no Signature parameter.
     */
    @GET("https://api.example/discover/api/recommend/v1")
    Call<RecommendResult> getRecommend(@QueryMap Map<String, String> params);

    @GET("https://api.example/discover/api/widgets/v1")
    Call<WidgetResp> getWidgets(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://api.example/discover/api/appWidgetInfo/v1")
    Call<WidgetResp> getWidgetInfo(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://api.example/discover/api/cacheWidgets/v1")
    Call<WidgetResp> getCacheWidgets(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://api.example/discover/api/config/v1")
    Call<LabelResponse> getConfig(@QueryMap Map<String, String> params);

    @GET("https://api.example/discover/api/push/v1")
    Call<PushResp> getPush(@QueryMap Map<String, String> params, @Query("Signature") String sig);

    @GET("https://cdn.example/hot-words/list")
    Call<JsonObject> getHotWords(@QueryMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
