/*
 * Gives a builder seeded from an existing ContentInfo via the platform copy constructor.
 */
package com.yandex.pictorial;

import android.view.ContentInfo;

public abstract class ContentInfoHelper {
    public static ContentInfo.Builder toBuilder(ContentInfo info) {
        return new ContentInfo.Builder(info);
    }
}
