/*
 * Receives Firebase Cloud Messaging callbacks. Non-empty data payloads are handed to FcmDispatcher
 * with the application context. Each new token is saved to PictorialPrefs and then passed to
 * uploadTokenToServer.
 */
package com.lanlelin.pictorial.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.pictorial.FcmDispatcher;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialPrefs;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {

    public final void uploadTokenToServer(String token) {
        Logger.info("[FCM_PIC]FcmService", "uploadTokenToServer token:" + token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A null or empty data map is only logged as a warning, so the dispatcher never gets an
        // empty payload.
        if (data != null && !data.isEmpty()) {
            Logger.info("[FCM_PIC]FcmService", "data=" + data);
            FcmDispatcher.dispatch(getApplicationContext(), data);
        } else {
            Logger.warn("[FCM_PIC]FcmService", "data is empty");
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.info("[FCM_PIC]FcmService", "newToken=" + token);
        PictorialPrefs.putFcmToken(getApplicationContext(), token);
        uploadTokenToServer(token);
    }

}
