/*
 * Makes two synchronous Retrofit calls through ContentApi on the calling thread. fetchLabelSort
 * loads the label list, stores it as JSON in preferences and publishes it to PictorialApp.tabList.
 * fetchNews builds signed query parameters, checks the HTTP status and the JSON code field,
 * decrypts the data field and parses it into NewsResp.Result. Both methods throw
 * ErrorCodeException for an unsuccessful HTTP response or a nonzero code.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.NewsResp;
import com.lanlelin.pictorial.http.lable.LabelResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yandex.laz.AppContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class InfoApi2 {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Builds parameters with zero page and page size and empty strings, then runs getConfig
     * synchronously. The body is accepted only when HTTP succeeded and its code is 0.
     */
    public final void fetchLabelSort() {
        try {
            ArrayList list;
            Logger.log("InfoApi", "getLabelSort call");
            TreeMap params = new ParamBuilder().getLabeledViewParams(0L, 0L, "", "", "");
            Response<LabelResponse> responseExecute = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getConfig(params).execute();
            Intrinsics.checkNotNullExpressionValue(responseExecute, "get().retrofit()\n       …lTitleSort(map).execute()");
            if (!responseExecute.isSuccessful()) {
                throw new ErrorCodeException(-1, "getNews response is not success.");
            }
            LabelResponse labelResponseBody = responseExecute.body();
            // A missing body and a nonzero code produce the same error; when the body is absent,
            // the message prints null for both the code and the message.
            if (labelResponseBody == null || labelResponseBody.getCode() != 0) {
                throw new ErrorCodeException(-1, "getLabelSort response code:" + (labelResponseBody != null ? Integer.valueOf(labelResponseBody.getCode()) : null) + ", body:" + (labelResponseBody != null ? labelResponseBody.getMsg() : null));
            } else {
                list = new ArrayList();
                // The preferences are written before the static tab list is replaced, so both
                // reflect the same data once this returns.
                PictorialPrefs.putString(AppContextHolder.getAppContext(), "LAST_TAB_LABEL", new Gson().toJson(labelResponseBody.getData()));
                PictorialApp.tabList = labelResponseBody.getData();
            }
        } catch (Throwable thrown) {
            // Catching Throwable and rethrowing it unchanged lets ErrorCodeException and
            // IOException escape, although this method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * viewId and sessionId must be non-null; sourceType may be null, in which case that key is
     * left out of the request.
     */
    public final NewsResp.Result fetchNews(long page, long pageSize, String viewId, String sessionId, String label, String sourceType) throws ErrorCodeException, IOException {
        String string;
        Intrinsics.checkNotNullParameter(viewId, "viewId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Logger.log("InfoApi", "getNews call page:" + page + " pageSize:" + pageSize + ", viewId:" + viewId + ", sessionId:" + sessionId + ", label:" + label + ", sourceType:" + sourceType);
        TreeMap map = new ParamBuilder().getLabeledViewParams(page, pageSize, viewId, sessionId, label);
        // The screen dimensions are sent as the fixed strings 430 and 250 on every call.
        map.put("screenWidth", "430");
        map.put("screenHeight", "250");
        if (sourceType != null) {
            map.put("sourceType", sourceType);
        }
        // The signature is computed from the path and the map as it stands at this point, so a
        // parameter must be added before this line to be part of its input.
        String sign = SignUtils.signRequest("/discover/api/list/v1", map);
        Intrinsics.checkNotNullExpressionValue(sign, "getSign(\"/discover/api/list/v1\", map)");
        Response<JsonObject> responseExecute = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getDiscoverList(map, sign).execute();
        Intrinsics.checkNotNullExpressionValue(responseExecute, "get().retrofit()\n       …List(map, sign).execute()");
        if (!responseExecute.isSuccessful()) {
            throw new ErrorCodeException(-1, "getNews response is not success.");
        }
        JsonObject responseData = responseExecute.body();
        // A null body becomes an empty string, which Gson parses to null, so the not-null check
        // below fails before any code check happens.
        String strValueOf = responseData != null ? responseData.toString() : "";
        Object objFromJson = new Gson().fromJson(strValueOf, JsonObject.class);
        Intrinsics.checkNotNullExpressionValue(objFromJson, "Gson().fromJson(body, JsonObject::class.java)");
        JsonObject jsonObject = (JsonObject) objFromJson;
        JsonElement jsonElement = jsonObject.get("code");
        // A missing code field counts as -1, so it is rejected like any nonzero code; for example,
        // a body with code 3 fails and puts 3 in the message.
        int asInt = jsonElement != null ? jsonElement.getAsInt() : -1;
        if (asInt != 0) {
            throw new ErrorCodeException(-1, "getNews response code:" + asInt + ", body:" + strValueOf);
        }
        Logger.log("InfoApi", "getNews response:");
        JsonElement jsonElement2 = jsonObject.get("data");
        // A missing data field becomes an empty string, which is still passed to decryption.
        if (jsonElement2 == null || (string = jsonElement2.getAsString()) == null) {
            string = "";
        }
        // The decrypted text is the JSON that Gson then maps onto NewsResp.Result.
        String decryptString = SecureText.decryptString(string, "DECRYPT_KEY_PLACEHOLDER");
        Intrinsics.checkNotNullExpressionValue(decryptString, "decrypt(respJsonInfo.get…g ?:\"\", KEY.substring(4))");
        NewsResp.Result result = (NewsResp.Result) new Gson().fromJson(decryptString, NewsResp.Result.class);
        // The user, events, ad events and items are logged, and then skipPage, before the parsed
        // result is returned.
        DataLogger.logJson("[Rf] InfoApi", result.getUser());
        DataLogger.logJson("[Rf] InfoApi", result.getEvents());
        DataLogger.logJson("[Rf] InfoApi", result.getAdEvents());
        DataLogger.logJsonList("[Rf] InfoApi", result.getItems());
        Logger.log("[Rf] InfoApi", "skipPage:" + result.getSkipPage());
        return result;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
