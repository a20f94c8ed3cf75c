/*
 * Fetches a page of news through the app's bus and keeps two pieces of state from the responses.
 * The session id returned by the server replaces PictorialApp.initPhase and is also saved to
 * preferences, and the skip page is read from the first page.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.NewsResp;

import java.io.IOException;

public class NewsFetcher implements BaseModel {

    /**
     * Stays -1 until a fetch with itemId 1 returns a non-null result.
     */
    public int skipPage = -1;

    public NewsResp.Result fetchNews(long itemId, long size, String requestParams, String refresh, String tag) throws ErrorCodeException, IOException {
        // The current PictorialApp.initPhase is sent with every request, so a session from an
        // earlier response is passed back to the server.
        NewsResp.Result result = AppComponents.getInstance().getBus().fetchNews(itemId, size, requestParams, PictorialApp.initPhase, refresh, tag);
        // Only a non-empty session replaces the stored one; a null result, a missing user or an
        // empty session keeps the previous value.
        if (result != null && result.getUser() != null && !DeviceUtil2.isEmpty(result.getUser().getSession())) {
            PictorialApp.initPhase = result.getUser().getSession();
            PictorialPrefs.putString(AppContextHolder2.getAppContext(), "LAST_SESSION_ID", PictorialApp.initPhase);
        }
        // Only the response for itemId 1 sets skipPage; later pages leave it unchanged.
        if (result != null && itemId == 1) {
            skipPage = result.getSkipPage();
        }
        return result;
    }

    public int getSkipPage() {
        return skipPage;
    }
}
