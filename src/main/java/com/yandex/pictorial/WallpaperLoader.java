/*
 * Fetches one page of wallpapers for a category through the app settings object, and remembers the
 * skipPage value from the first page's response. With no network connection it returns an empty
 * list without making a request. A response with no result or no data list also yields an empty
 * list.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.utils.NetworkUtils;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.lanlelin.pictorial.http.img.WallpaperResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperLoader implements BaseModel {
    /**
     * Stays -1 until a page 1 response with a result arrives; other pages never change it.
     */
    public int skipPage = -1;

    public int getSkipPage() {
        return skipPage;
    }

    public List loadWallpapers(String category, long page, long pageSize) throws ErrorCodeException, IOException {
        Context context = AppContextHolder2.getAppContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            return new ArrayList();
        } else {
            WallpaperResp wallpaperResp =
                    AppComponents.getInstance().getSettings().getWallpaperInfos(category, page, pageSize);
            List<Wallpaper> wallpapers = wallpaperResp.result != null ? wallpaperResp.result.data : null;
            if (wallpapers == null) {
                wallpapers = new ArrayList<>();
            }
            // Only page 1 updates skipPage, so fetching page 2 first leaves it at -1.
            if (wallpaperResp.result != null && page == 1) {
                skipPage = wallpaperResp.result.skipPage;
            }
            return wallpapers;
        }
    }
}
