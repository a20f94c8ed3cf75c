/*
 * Registers the app with Firebase Cloud Messaging for this process. It asks Firebase for the
 * messaging token, and when that request succeeds with a non-empty token it stores the token
 * through PictorialPrefs. It also subscribes to four topics built from the channel, the
 * accept-language and the SDK level. init uses double-checked locking on sLock and the volatile
 * sInited flag, so concurrent callers run the setup at most once. forceInit repeats the same steps
 * under the lock whatever the flag says. Token storage and subscription results arrive later on
 * Firebase task callbacks, after sInited has already been set.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanlelin.pictorial.PictorialApp;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.laz.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class FcmManager {
    private static final String TAG = "[FCM_PIC]FcmManager";
    /**
     * Both init paths lock on this object, so their token request, topic subscription and flag
     * update never interleave.
     */
    public static final Object sLock = new Object();
    /**
     * Being volatile, a write made at the end of a locked init is visible to the unlocked
     * fast-path check in other threads.
     */
    public static volatile boolean sInited;

    public static void init(final Context context) {
        // This fast path skips the lock. The check is repeated inside the lock because another
        // thread may finish init between this read and taking sLock.
        if (sInited) {
            Logger.d(TAG, "init has done");
            return;
        }
        synchronized (sLock) {
            if (sInited) {
                Logger.d(TAG, "init has done");
                return;
            }
            final Context appContext = context.getApplicationContext();
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    if (!TextUtils.isEmpty(token)) {
                        Logger.i(FcmManager.TAG, "token received");
                        PictorialPrefs.putFcmToken(context, token);
                    }
                }
            });
            subscribeTopics(appContext);
            // The flag is set once the requests have been issued, not once they succeed. A failed
            // token fetch or subscription leaves it true, so init will not run the steps again.
            sInited = true;
            Logger.d(TAG, "init success~");
        }
    }

    // Runs the initialization again without checking whether it has already been done.
    public static void forceInit(final Context context) {
        synchronized (sLock) {
            final Context appContext = context.getApplicationContext();
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    if (!TextUtils.isEmpty(token)) {
                        Logger.i(FcmManager.TAG, "token received");
                        PictorialPrefs.putFcmToken(context, token);
                    }
                }
            });
            subscribeTopics(appContext);
            sInited = true;
            Logger.d(TAG, "init success~");
        }
    }

    /**
     * Each topic is subscribed on its own. A failure is only logged and does not stop the loop or
     * the other subscriptions.
     */
    public static void subscribeTopics(Context context) {
        List<String> topics = getTopics(context);
        for (final String topic : topics) {
            Logger.d(TAG, "subscribeTopics topic:" + topic);
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Logger.i(FcmManager.TAG, "subscribed " + topic);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.e(FcmManager.TAG, "sub failed " + topic, e);
                }
            });
        }
    }

    /**
     * Always returns four topics, in this order. Example: channel "abc", accept-language "en-US"
     * and SDK 33 give channel_global_26115, channel_abc, acceptLanguage_en_US and sdk_33.
     */
    public static List<String> getTopics(Context context) {
        String chan = PictorialApp.resolveChannel(context);
        List<String> topics = new ArrayList<>();
        topics.add("channel_global_26115");
        topics.add("channel_" + chan);
        topics.add("acceptLanguage_" + toTopicName(AppContextHolder.getAcceptLanguage(context)));
        topics.add("sdk_" + Build.VERSION.SDK_INT);
        return topics;
    }

    /**
     * Hyphens become underscores, so "zh-CN" becomes "zh_CN". A null language gives "", which
     * makes the topic just "acceptLanguage_".
     */
    public static String toTopicName(String raw) {
        return raw == null ? "" : raw.replace("-", "_");
    }
}
