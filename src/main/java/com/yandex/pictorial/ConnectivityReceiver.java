package com.yandex.pictorial;

import android.content.Context;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

import java.util.HashMap;
import java.util.Map;

// Glide's connectivity receiver as AppContextLifecycleObserver registers with it; Glide 4.16 watches the network.
public final class ConnectivityReceiver {
    private static volatile ConnectivityReceiver instance;

    private final Context context;
    private final Map<LifecycleMonitor.Listener, ConnectivityMonitor> monitors = new HashMap<>();

    private ConnectivityReceiver(Context context) {
        this.context = context;
    }

    public static ConnectivityReceiver get(Context context) {
        if (instance == null) {
            synchronized (ConnectivityReceiver.class) {
                if (instance == null) {
                    instance = new ConnectivityReceiver(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void register(LifecycleMonitor.Listener listener) {
        if (monitors.containsKey(listener)) {
            return;
        }
        ConnectivityMonitor monitor =
                new DefaultConnectivityMonitorFactory().build(context, listener::onConnectivityChanged);
        monitors.put(listener, monitor);
        monitor.onStart();
    }

    public synchronized void unregister(LifecycleMonitor.Listener listener) {
        ConnectivityMonitor monitor = monitors.remove(listener);
        if (monitor != null) {
            monitor.onStop();
        }
    }
}
