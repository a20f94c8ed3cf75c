package com.yandex.pictorial;

// Glide's ConnectivityMonitor: follows start and stop, and tells its Listener of connectivity changes.
public interface LifecycleMonitor extends LifecycleCallbacks {
    interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }
}
