package com.yandex.pictorial;

import android.app.Activity;

/**
 * 类名: EmptyActivityCallback </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：空实现 </br>
 */
public final class EmptyActivityCallback implements ActivityCallback {

    /**
     * Ignores the activity, for use where a callback is required but no action is needed.
     */
    @Override
    public void onActivity(final Activity activity1) {

    }

}
