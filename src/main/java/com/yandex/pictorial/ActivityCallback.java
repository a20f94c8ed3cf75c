/*
 * Single-method callback that receives an Activity instance to act on.
 */
package com.yandex.pictorial;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}
