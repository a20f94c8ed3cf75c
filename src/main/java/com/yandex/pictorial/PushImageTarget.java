/*
 * Image-load target that turns a loaded push image into a notification. When a drawable arrives,
 * onResourceReady passes it to showNotification, which accepts only a BitmapDrawable and forwards
 * its bitmap to the notification helper for push styles "2" and "3". If the load fails, the
 * notification is still shown, but without a bitmap. Each path that cannot notify reports a
 * negative code to the optional callback instead: -3 for an unsupported style, -4 for missing
 * context or push data, -5 for a non-bitmap resource, and -6 for a failed load with missing
 * context or data.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlelin.pictorial.http.push.PushBean;

import java.util.function.Consumer;

public class PushImageTarget extends CustomTarget<Drawable> {
    public PushBean mPushBean;
    public Context mContext;
    public PushNotificationUtil mNotificationUtil;
    public Consumer<Integer> mInnerCallback;

    /**
     * Nothing to release here, because the target keeps no reference to the drawable after handing
     * its bitmap on.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public PushImageTarget(Context context, PushNotificationUtil pushManager, PushBean pushBean, Consumer<Integer> innerCallback) {
        this.mContext = context;
        this.mPushBean = pushBean;
        this.mNotificationUtil = pushManager;
        this.mInnerCallback = innerCallback;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        showNotification((Drawable) resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (this.mPushBean != null && this.mContext != null) {
            Logger.i("PushImgTarget", "onLoadFailed show Notification pushId:" + this.mPushBean.newsId + " title:" + this.mPushBean.title + " pushStyle:" + this.mPushBean.pushStyle + " url:" + this.mPushBean.bannerUrl);
            // Falls back to a notification with a null bitmap; the callback goes to the helper, so
            // result reporting on this path is left to it.
            this.mNotificationUtil.showNotification(this.mContext, null, this.mPushBean, this.mInnerCallback);
        } else {
            Logger.w("PushImgTarget", "onLoadFailed mContext or mPushBean is null");
            if (this.mInnerCallback != null) {
                this.mInnerCallback.accept(-6);
            }
        }
    }

    public void showNotification(Drawable resource, Transition<? super Drawable> transition) {
        if (resource instanceof BitmapDrawable) {
            Bitmap currentLogo = ((BitmapDrawable) resource).getBitmap();
            if (this.mPushBean != null && this.mContext != null) {
                // Styles "2" and "3" make the identical call; any other value, null included,
                // fails the equals checks and is rejected with -3.
                if ("2".equals(this.mPushBean.pushStyle)) {
                    this.mNotificationUtil.showNotification(this.mContext, currentLogo, this.mPushBean, this.mInnerCallback);
                    return;
                } else if ("3".equals(this.mPushBean.pushStyle)) {
                    this.mNotificationUtil.showNotification(this.mContext, currentLogo, this.mPushBean, this.mInnerCallback);
                    return;
                } else {
                    Logger.e("PushImgTarget", "pushStyle not support, pushStyle:" + this.mPushBean.pushStyle);
                    // The callback is optional; when it is null, failures on these paths are only
                    // logged.
                    if (this.mInnerCallback != null) {
                        this.mInnerCallback.accept(-3);
                        return;
                    }
                    return;
                }
            }
            Logger.w("PushImgTarget", "mContext or mPushBean is null");
            if (this.mInnerCallback != null) {
                this.mInnerCallback.accept(-4);
                return;
            }
            return;
        }
        Logger.w("PushImgTarget", "resource is invalid: " + resource);
        if (this.mInnerCallback != null) {
            this.mInnerCallback.accept(-5);
        }
    }
}
