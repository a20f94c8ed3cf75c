/*
 * Performs blocking network calls that fetch game and wallpaper listings. Each method builds a
 * key-sorted parameter map, signs it together with an endpoint path, runs the Retrofit call
 * synchronously on the calling thread, and either returns the parsed body or throws
 * ErrorCodeException with code -1 when the status is unsuccessful or the body is missing.
 * Successful payloads are logged before they are returned.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.http.img.WallpaperResp;
import com.lanlelin.pictorial.http.info.GameResp;

import java.io.IOException;
import java.util.TreeMap;

public class InfoApi {

    public GameResp getAppWidgetGameInfos(String triggerType, long page, long pageSize) throws ErrorCodeException, IOException {
        Logger.info("InfoApi", "getAppWidgetGameInfos call triggerType:" + triggerType + " page:" + page + " pageSize:" + pageSize);
        // TreeMap keeps the parameters ordered by key; empty strings and null fill the remaining
        // builder arguments.
        TreeMap<String, String> params = new ParamBuilder().getLabeledViewParams(page, pageSize, "", "", null);
        // The signature is computed over the endpoint path plus the parameter map, and both are
        // then passed to the call.
        String sign = SignUtils.signRequest("discover/api/appWidgetGames/v1", params);
        // execute() blocks until the HTTP response arrives, and transport failures surface as
        // IOException to the caller.
        retrofit2.Response<GameResp> response = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getAppWidgetGames(params, sign).execute();
        // A null body is handled the same as a failed status, so callers get either a non-null
        // body or an exception.
        if (response.body() == null || !response.isSuccessful()) {
            throw new ErrorCodeException(-1, "getAppWidgetGameInfos response is empty");
        } else {
            Logger.info("InfoApi", "getAppWidgetGameInfos response:");
            DataLogger.logJson("InfoApi", response.body().data.data);
            return response.body();
        }
    }

    /**
     * Same flow as getAppWidgetGameInfos, but it signs and calls the games endpoint.
     */
    public GameResp getGameInfos(String triggerType, long page, long pageSize) throws ErrorCodeException, IOException {
        Logger.info("InfoApi", "getGameInfos call triggerType:" + triggerType + " page:" + page + " pageSize:" + pageSize);
        TreeMap<String, String> params = new ParamBuilder().getLabeledViewParams(page, pageSize, "", "", null);
        String sign = SignUtils.signRequest("discover/api/games/v1", params);
        retrofit2.Response<GameResp> response = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getGames(params, sign).execute();
        if (response.body() == null || !response.isSuccessful()) {
            throw new ErrorCodeException(-1, "getGameInfos response is empty");
        } else {
            Logger.info("InfoApi", "getGameInfos response:");
            DataLogger.logJson("InfoApi", response.body().data.data);
            return response.body();
        }
    }


    public WallpaperResp getWallpaperInfos(String triggerType, long page, long pageSize) throws ErrorCodeException, IOException {
        Logger.info("InfoApi", "getWallpaperInfos call triggerType:" + triggerType + " page:" + page + " pageSize:" + pageSize);
        // Wallpaper listings use plain paging parameters rather than the labeled-view builder used
        // for games.
        TreeMap<String, String> params = new ParamBuilder().getPageParams(page, pageSize, "");
        String sign = SignUtils.signRequest("/wallpaper/waterfall/index", params);
        retrofit2.Response<WallpaperResp> response = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getWallpaperWaterfall(params, sign).execute();
        // A body whose result is null is also rejected, because the logging below dereferences
        // result.
        if (response.body() == null || !response.isSuccessful() || response.body().result == null) {
            throw new ErrorCodeException(-1, "getWallpaperInfos response is empty");
        } else {
            Logger.info("InfoApi", "getWallpaperInfos response:");
            DataLogger.logJson("[Rf] InfoApi", response.body().result.data);
            // skipPage is logged from the result alongside the data before the whole body is
            // returned.
            Logger.info("[Rf] InfoApi", "skipPage:" + response.body().result.skipPage);
            return response.body();
        }
    }
}
