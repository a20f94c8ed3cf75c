/*
 * Declares a factory that builds a ToggleHost from a context and a request callback.
 */
package com.yandex.pictorial;

import android.content.Context;

public interface ImageLoaderFactory {

    ToggleHost build(Context context, ToggleHost.ToggleCallback imageRequestCallback);

}
