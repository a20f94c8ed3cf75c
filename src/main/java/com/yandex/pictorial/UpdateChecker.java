/*
 * Routes update calls to the shared storage from AppComponents. The availability check ignores its
 * context and reports whether any update is in progress. checkUpdate schedules a delayed image
 * update tagged "manual" and then refreshes the cached widgets.
 */
package com.yandex.pictorial;

import android.content.Context;

public class UpdateChecker implements BaseModel {
    public boolean isUpdateAvailable(Context context) {
        return AppComponents.getInstance().getStorage().isAnyUpdating();
    }
    public void setUpdateListener(ImgsApi.ImgUpdateListener imgUpdateListener) {
        AppComponents.getInstance().getStorage().setUpdateListener(imgUpdateListener);
    }
    public void checkUpdate(Context context) {
        AppComponents.getInstance().getStorage().updateImgsDelayed(context, "manual");
        AppComponents.getInstance().getStorage().updateCacheWidgetsSafeNoLimit();
    }
}
