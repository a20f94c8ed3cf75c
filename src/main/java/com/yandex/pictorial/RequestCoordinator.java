package com.yandex.pictorial;

// Glide's RequestCoordinator: the parent that RequestBuilder hands to the requests it groups.
public interface RequestCoordinator {
    boolean canSetImage(Request2 request);

    boolean canNotifyCleared(Request2 request);

    void onRequestFailed(Request2 request);
}
