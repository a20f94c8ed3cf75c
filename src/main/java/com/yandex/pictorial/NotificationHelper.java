/*
 * Builds and posts Android notifications from a NotificationData value that is assembled through
 * the nested NotificationBuilder. sendNotification is the checked entry point: on Android 13 and
 * later it first confirms the notification permission, and it turns failures into negative return
 * codes. It delegates to showNotification, which creates the channel on Android 8 and later and
 * then builds and posts the notification. The notification id links posting, the tap PendingIntent
 * and later cancelNotification calls.
 */
package com.yandex.pictorial;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    /**
     * The channel must exist before notify on Android 8 and later, so createChannel runs first;
     * the builder refers to it only by channel id.
     */
    public final void showNotification(Context context, NotificationData data) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager, data);
        }
        // DEFAULT_LIGHTS together with setSound(null) gives a notification that may flash the
        // light but plays no sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationData.getChannelId(data))
                .setSmallIcon(NotificationData.getSmallIcon(data))
                .setContentTitle(NotificationData.getTitle(data))
                .setContentText(NotificationData.getText(data))
                .setAutoCancel(NotificationData.isAutoCancel(data))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setSound(null)
                .setPriority(NotificationData.getPriority(data));


        // The notification id doubles as the PendingIntent request code, so notifications with
        // different ids get separate PendingIntents even when their intents match. FLAG_IMMUTABLE
        // satisfies the mutability flag that Android 12 and later require.
        if (NotificationData.getContentIntent(data) != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationData.getNotificationId(data), NotificationData.getContentIntent(data), PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
        }
        // A big picture switches the notification to the expanded picture style, and the title is
        // repeated as the expanded title.
        if (NotificationData.getBigPicture(data) != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(NotificationData.getBigPicture(data)).setBigContentTitle(NotificationData.getTitle(data));
            builder.setStyle(bigPictureStyle);
        }
        if (NotificationData.getLargeIcon(data) != null) {
            builder.setLargeIcon(NotificationData.getLargeIcon(data));
        }
        // Posting again with an id that is already shown replaces that notification instead of
        // adding a second one.
        notificationManager.notify(NotificationData.getNotificationId(data), builder.build());
    }


    /**
     * Removes every notification this app has posted; failures are logged and not rethrown.
     */
    public void cancelAllNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Throwable throwable) {
            Logger.e("PushModel_NotificationHelper", "cancelAll exception ", throwable);
        }
    }

    /**
     * Takes the id that sendNotification returned; failures are logged and not rethrown.
     */
    public void cancelNotification(Context context, int notificationId) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } catch (Throwable throwable) {
            Logger.e("PushModel_NotificationHelper", "cancelNotification exception ", throwable);
        }
    }

    /**
     * Creating a channel whose id already exists does not change its importance; the system only
     * takes the new name and description. A null name falls back to the default label.
     */
    public final void createChannel(NotificationManager notificationManager, NotificationData data) {
        NotificationChannel channel = new NotificationChannel(
                NotificationData.getChannelId(data),
                NotificationData.getChannelName(data) != null ? NotificationData.getChannelName(data) : "General Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription(NotificationData.getChannelDescription(data));
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns -1 when notifications are not allowed on Android 13 and later, -2 when building or
     * posting throws, and otherwise the notification id.
     */
    public int sendNotification(Context context, NotificationData data) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean hasNotificationPermission = NotificationPermissionUtil.areNotificationsAllowed(context);
                if (!hasNotificationPermission) {
                    Logger.w("PushModel_NotificationHelper", "sendNotification hasNotificationPermission false");
                    return -1;
                }
            }
            showNotification(context, data);
        } catch (Throwable e) {
            Logger.e("PushModel_NotificationHelper", "sendNotification exception ", e);
            return -2;
        }
        return NotificationData.getNotificationId(data);
    }


    /**
     * An immutable snapshot of the required builder fields; the bitmaps and channel texts remain
     * non-final public fields. showNotification reads everything through the static getters.
     */
    public static class NotificationData {
        public final String channelId;
        public final int smallIcon;
        public final String title;
        public final String text;
        public final Intent contentIntent;
        public final boolean autoCancel;
        public final int notificationId;
        public final int priority;
        public Bitmap bigPicture;
        public Bitmap largeIcon;
        public String channelName;
        public String channelDescription;

        /**
         * Copies the builder's values at build time, so later builder changes do not reach this
         * instance.
         */
        public NotificationData(NotificationBuilder builder) {
            this.channelId = NotificationBuilder.getChannelId(builder);
            this.smallIcon = NotificationBuilder.getSmallIcon(builder);
            this.title = NotificationBuilder.getTitle(builder);
            this.text = NotificationBuilder.getText(builder);
            this.contentIntent = NotificationBuilder.getContentIntent(builder);
            this.autoCancel = NotificationBuilder.isAutoCancel(builder);
            this.notificationId = NotificationBuilder.getNotificationId(builder);
            this.priority = NotificationBuilder.getPriority(builder);
            this.bigPicture = NotificationBuilder.getLargeIcon(builder);
            this.largeIcon = NotificationBuilder.getBigPicture(builder);
            this.channelName = NotificationBuilder.getChannelName(builder);
            this.channelDescription = NotificationBuilder.getChannelDescription(builder);
        }

        /**
         * The static getters take the instance as a parameter rather than reading their own
         * fields.
         */
        public static String getChannelId(NotificationData data) {
            return data.channelId;
        }

        public static int getNotificationId(NotificationData data) {
            return data.notificationId;
        }

        public static int getPriority(NotificationData data) {
            return data.priority;
        }

        public static String getChannelName(NotificationData data) {
            return data.channelName;
        }

        public static String getChannelDescription(NotificationData data) {
            return data.channelDescription;
        }

        public static String getText(NotificationData data) {
            return data.text;
        }

        public static boolean isAutoCancel(NotificationData data) {
            return data.autoCancel;
        }

        public static String getTitle(NotificationData data) {
            return data.title;
        }

        public static int getSmallIcon(NotificationData data) {
            return data.smallIcon;
        }

        public static Intent getContentIntent(NotificationData data) {
            return data.contentIntent;
        }

        public static Bitmap getBigPicture(NotificationData data) {
            return data.bigPicture;
        }

        public static Bitmap getLargeIcon(NotificationData data) {
            return data.largeIcon;
        }

        /**
         * Collects the required values in the constructor and the optional ones through chained
         * setters, each of which returns this.
         */
        public static class NotificationBuilder {
            public final String channelId;
            public final int smallIcon;
            public final String title;
            public final String text;
            public Intent contentIntent = null;
            public boolean autoCancel = true;
            public final int notificationId;
            /**
             * Optional values start at these defaults: no tap intent, auto-cancel on, default
             * priority, no bitmaps and generic channel texts. Because the channel name default is
             * non-null, createChannel's fallback applies only after setChannelName(null).
             */
            public int priority = NotificationCompat.PRIORITY_DEFAULT;
            public Bitmap largeIcon = null;
            public Bitmap bigPicture = null;
            public String channelName = "General Notifications";
            public String channelDescription = "General Notifications description";

            /**
             * Channel id, small icon, title, text and notification id are required and cannot be
             * changed afterwards.
             */
            public NotificationBuilder(String channelId, int smallIcon, String title, String text, int notificationId) {
                this.channelId = channelId;
                this.smallIcon = smallIcon;
                this.title = title;
                this.text = text;
                this.notificationId = notificationId;
            }

            public static Bitmap getLargeIcon(NotificationBuilder builder) {
                return builder.largeIcon;
            }

            public static String getChannelId(NotificationBuilder builder) {
                return builder.channelId;
            }

            public static int getSmallIcon(NotificationBuilder builder) {
                return builder.smallIcon;
            }

            public static String getTitle(NotificationBuilder builder) {
                return builder.title;
            }

            public static String getText(NotificationBuilder builder) {
                return builder.text;
            }

            public static boolean isAutoCancel(NotificationBuilder builder) {
                return builder.autoCancel;
            }

            public static Intent getContentIntent(NotificationBuilder builder) {
                return builder.contentIntent;
            }

            public static int getNotificationId(NotificationBuilder builder) {
                return builder.notificationId;
            }

            public static int getPriority(NotificationBuilder builder) {
                return builder.priority;
            }

            public static Bitmap getBigPicture(NotificationBuilder builder) {
                return builder.bigPicture;
            }

            public static String getChannelName(NotificationBuilder builder) {
                return builder.channelName;
            }

            public static String getChannelDescription(NotificationBuilder builder) {
                return builder.channelDescription;
            }

            /**
             * The setters overwrite a single field and return this, so calls can be chained before
             * build.
             */
            public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
                this.largeIcon = largeIcon;
                return this;
            }

            public NotificationBuilder setBigPicture(Bitmap bigPicture) {
                this.bigPicture = bigPicture;
                return this;
            }

            public NotificationBuilder setChannelName(String channelName) {
                this.channelName = channelName;
                return this;
            }

            public NotificationBuilder setPriority2(int priority) {
                this.priority = priority;
                return this;
            }

            public NotificationBuilder setChannelDescription(String channelDescription) {
                this.channelDescription = channelDescription;
                return this;
            }

            public NotificationBuilder setContentIntent(Intent contentIntent) {
                this.contentIntent = contentIntent;
                return this;
            }

            public NotificationBuilder setAutoCancel2(boolean autoCancel) {
                this.autoCancel = autoCancel;
                return this;
            }

            /**
             * Each call creates a new NotificationData from the builder's current values; the
             * builder can be reused.
             */
            public NotificationData build() {
                return new NotificationData(this);
            }
        }
    }
}
