/*
 * Builds and posts notifications for a PushBean, choosing a layout from its pushStyle and from
 * whether a usable bitmap is present. When NotificationPermissionUtil reports that legacy
 * notifications are blocked, showing and cancelling are handed to a background task. That task
 * calls a content provider at PictorialUris.POSTER_METHOD_URI through ContentResolver.call, with
 * any bitmap saved to a file and passed as a URI. Otherwise the three notify methods build
 * NotificationData with NotificationHelper, cancel any notification under the bean's id and post a
 * new one. Only these direct methods stamp the bean's showTime and isShowed.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.push.PushActivity;
import com.lanlelin.pictorial.http.push.PushBean;
import com.android.manager.track.utils.StringUtils;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class PushNotificationUtil {
    private static final String TAG = "PushModel_NotificationUtil";

    /**
     * All sends and cancels on the direct, unblocked path go through this single helper.
     */
    public final NotificationHelper notifier = new NotificationHelper();

    /**
     * Large-icon variant: the bitmap is set as the notification's large icon. Returns whatever
     * sendNotification returns.
     */
    public final int notifyPicture(Context context, Bitmap bitmap, PushBean pushItem) {
        Logger.i(TAG, "notifyPicture:" + pushItem.newsId + " id:" + pushItem._id);

        NotificationHelper.NotificationData data = new NotificationHelper.NotificationData.NotificationBuilder(
                "default_channel", R.drawable.icon_notification, pushItem.getTitle(), pushItem.getDescribe(), pushItem._id
        ).setLargeIcon(bitmap).setContentIntent(createIntent(context, pushItem)).setChannelName("General Notifications").setChannelDescription("General Notifications description").build();
        // The bean is marked shown before sending, so these fields are set even if posting fails.
        pushItem.showTime = System.currentTimeMillis();
        pushItem.isShowed = true;
        int notifyId = pushItem._id;

        // Any notification already posted under this bean's id is removed before the new one is
        // posted.
        notifier.cancelNotification(context, notifyId);

        return notifier.sendNotification(context, data);
    }

    public void cancelAll(Context context) {
        // On the blocked path, -1 is the id that cancelAll sends to the provider. The provider
        // call runs off the calling thread.
        if (NotificationPermissionUtil.isLegacyNotificationBlocked(context)) {
            Tasks.execute(new Tasks.DoRunTask() {
                @Override
                public void doRun() {
                    PushNotificationUtil.this.cancelNotificationSync(context, -1);
                }
            });
        } else {
            notifier.cancelAllNotifications(context);
        }
    }

    public void cancelNotification(Context context, int id) {
        Logger.i(TAG, "cancelNotification: id:" + id);
        if (NotificationPermissionUtil.isLegacyNotificationBlocked(context)) {
            Tasks.execute(new Tasks.DoRunTask() {
                @Override
                public void doRun() {
                    PushNotificationUtil.this.cancelNotificationSync(context, id);
                }
            });
        } else {
            notifier.cancelNotification(context, id);
        }
    }

    /**
     * Tapping the notification targets PushActivity. The intent carries the whole bean under
     * "pushBean", plus from="notification" and a fixed action, for the activity to read back.
     */
    public final Intent createIntent(Context context, PushBean pushItem) {
        Intent intent = new Intent(context, PushActivity.class);
        intent.putExtra("from", "notification");
        intent.setAction("com.pictorial.intent.action.push");
        intent.putExtra("pushBean", pushItem);
        return intent;
    }

    public final void cancelNotificationSync(Context context, int notificationId) {
        Bundle bundle = new Bundle();
        // Any negative id is normalised to -1, so -5 becomes -1, while 0 and above are passed
        // through unchanged.
        if (notificationId >= 0) {
            bundle.putInt("notificationId", notificationId);
        } else {
            bundle.putInt("notificationId", -1);
        }
        try {
            Logger.i(TAG, "cancelNotificationSync:" + notificationId);
            context.getContentResolver().call(PictorialUris.POSTER_METHOD_URI, "METHOD_CANCEL_NOTIFICATION", "", bundle);
        } catch (Throwable th) {
            Logger.e(TAG, "cancelNotification error", th);
        }
    }

    public final int notifyDefault(Context context, PushBean pushItem) {
        Logger.i(TAG, "notifyDefault:" + pushItem.newsId + " id:" + pushItem._id);
        // Text-only variant with no image. Unlike the picture variants, it sets auto-cancel and
        // priority 1.
        NotificationHelper.NotificationData data = new NotificationHelper.NotificationData.NotificationBuilder(
                "default_channel", R.drawable.icon_notification, pushItem.getTitle(), pushItem.getDescribe(), pushItem._id
        ).setContentIntent(createIntent(context, pushItem)).setAutoCancel2(true).setPriority2(1).setChannelName("General Notifications").setChannelDescription("General Notifications description").build();
        pushItem.showTime = System.currentTimeMillis();
        pushItem.isShowed = true;
        int notifyId = pushItem._id;

        notifier.cancelNotification(context, notifyId);

        return notifier.sendNotification(context, data);
    }

    public final int notifyIcon(Context context, Bitmap bitmap, PushBean pushItem) {
        Logger.i(TAG, "notifyIcon:" + pushItem.newsId + " id:" + pushItem._id);

        // Big-picture variant: the bitmap is shown as the expanded image.
        NotificationHelper.NotificationData data = new NotificationHelper.NotificationData.NotificationBuilder(
                "default_channel", R.drawable.icon_notification, pushItem.getTitle(), pushItem.getDescribe(), pushItem._id
        ).setBigPicture(bitmap).setContentIntent(createIntent(context, pushItem)).setChannelName("General Notifications").setChannelDescription("General Notifications description").build();
        pushItem.showTime = System.currentTimeMillis();
        pushItem.isShowed = true;
        int notifyId = pushItem._id;

        notifier.cancelNotification(context, notifyId);

        return notifier.sendNotification(context, data);
    }

    public void showNotification(Context context, Bitmap bitmap, PushBean pushItem, Consumer<Integer> callback) {
        // When blocked, the provider's code is computed on a background task, and the optional
        // callback runs there too, after this method has returned.
        if (NotificationPermissionUtil.isLegacyNotificationBlocked(context)) {
            Tasks.execute(new Tasks.DoRunTask() {
                @Override
                public void doRun() {
                    int resId = PushNotificationUtil.this.showNotificationSync(context, bitmap, pushItem);
                    if (callback != null) {
                        callback.accept(resId);
                    }
                }
            });
            return;
        }
        // A recycled bitmap is treated like a missing one because it can no longer be drawn. Such
        // a notification falls back to the text-only layout.
        if (bitmap == null || bitmap.isRecycled()) {
            int resId = notifyDefault(context, pushItem);
            if (callback != null) {
                callback.accept(resId);
            }
        } else if ("2".equals(pushItem.pushStyle)) {
            int resId2 = notifyPicture(context, bitmap, pushItem);
            if (callback != null) {
                callback.accept(resId2);
            }
        } else if ("3".equals(pushItem.pushStyle)) {
            int resId3 = notifyIcon(context, bitmap, pushItem);
            if (callback != null) {
                callback.accept(resId3);
            }
        } else {
            int resId4 = notifyDefault(context, pushItem);
            if (callback != null) {
                callback.accept(resId4);
            }
        }
    }

    /**
     * Returns -1 when the context, the bean or its newsId is missing, when the provider returns
     * null, or when anything throws. Otherwise it returns the provider's "code", which defaults to
     * 0 when absent.
     */
    public final int showNotificationSync(Context context, Bitmap bitmap, PushBean pushItem) {
        File saveBitmap;
        int i = -1;
        try {
            if (context == null || pushItem == null || StringUtils.isEmpty(pushItem.newsId)) {
                Logger.w(TAG, "showNotificationSync error\uff0c params is empty");
                return -1;
            }
            String path = "";
            String fileName = FileUtils.buildNotifyFileName(pushItem.newsId);
            Bundle bundle = PushBeanBundles.toBundle(pushItem);
            // No file is written when the bitmap is unusable or the bean cannot be turned into a
            // bundle. A null bundle is still sent to the provider as the extras.
            if (bitmap == null || bitmap.isRecycled() || bundle == null) {
                saveBitmap = null;
            } else {
                // The bitmap is saved as JPEG at quality 100, under a name built from newsId.
                File file = FileUtils.saveBitmap(context, bitmap, fileName, Bitmap.CompressFormat.JPEG, 100);
                saveBitmap = file;
                // The system UI needs read access to the saved picture
                List<String> uriPermissionPackageList = new ArrayList<>();
                uriPermissionPackageList.add("com.android.systemui");
                Context appContext = AppContextHolder.getAppContext();
                String absolutePath = saveBitmap.getAbsolutePath();
                // The URI is issued through the app's FileProvider authority for the listed
                // packages, and stored under "uri" for the provider to read.
                Uri uri = FileUtils.makeUriWithPermission(appContext, absolutePath, "com.lanlelin.pictorial.data.provider.FileProvider", uriPermissionPackageList);
                bundle.putParcelable("uri", uri);
            }

            StringBuilder append = new StringBuilder().append("showNotificationSync title:");
            // Used only for the log line; a null bundle logs an empty title.
            String string = bundle != null ? bundle.getString("title") : "";

            StringBuilder append2 = append.append(string).append(" path:");
            if (saveBitmap != null) {
                path = saveBitmap.getAbsolutePath();
            }
            Logger.i(TAG, append2.append(path).toString());

            Bundle result = context.getContentResolver().call(PictorialUris.POSTER_METHOD_URI,
                    "METHOD_SHOW_NOTIFICATION", "", bundle);
            return result != null ? result.getInt("code", 0) : -1;
        } catch (Throwable th) {
            Logger.e(TAG, "showNotificationSync error", th);
            return i;
        }
    }
}
