/*
 * Routes an FCM data message to a picture command chosen by its method field, then records the
 * method name to analytics.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public abstract class FcmDispatcher {
    public static void dispatch(Context context, Map<String, String> data) {
        String command = data.get("method");
        // A missing or empty method is logged and returns early, so nothing is tracked for it.
        if (TextUtils.isEmpty(command)) {
            Logger.warn("[FCM_PIC]FcmDispatcher", "dispatch method error: " + command);
            return;
        }
        switch (command) {
            case "delAll":
                FcmPicCommands.handleDelAllAsync(context);
                break;
            case "updateConfig":
                FcmPicCommands.handleUpdateConfigAsync(context);
                break;
            case "delNotFavPic":
                FcmPicCommands.handleNotFavDelAsync(context);
                break;
            case "updatePic":
                FcmPicCommands.handleUpdateAsync(context);
                break;
            case "delPic":
                // Only the delPic command receives the message data map; the other commands act on
                // the context alone.
                FcmPicCommands.handleDelAsync(context, data);
                break;
            default:
                Logger.info("[FCM_PIC]FcmDispatcher", "unknown type=" + command);
        }
        // This also runs for unknown methods, so every non-empty method is tracked.
        Analytics.getInstance().trackState("fcm_only_data", command);
    }
}
