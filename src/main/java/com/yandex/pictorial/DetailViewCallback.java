/*
 * Callback through which a detail view is told of error, empty, loading and argument changes.
 */
package com.yandex.pictorial;

import android.os.Bundle;

public interface DetailViewCallback {

    void onErrorChanged(boolean error);

    void onEmptyChanged(boolean empty);

    void onLoadingChanged(boolean loading);

    void onArgumentsChanged(Bundle args);
}
