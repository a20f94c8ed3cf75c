/*
 * Ties a connectivity listener to lifecycle callbacks. onStart registers the listener with the
 * ConnectivityReceiver for the application context, onStop unregisters it, and onDestroy does
 * nothing.
 */
package com.yandex.pictorial;

import android.content.Context;

public final class AppContextLifecycleObserver implements LifecycleMonitor {
    public final Context appContext;
    public final LifecycleMonitor.Listener listener;

    public AppContextLifecycleObserver(Context context, LifecycleMonitor.Listener listener) {
        // The application context is kept, so register and unregister both pass the same context
        // to ConnectivityReceiver.get.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public final void registerListener() {
        ConnectivityReceiver.get(this.appContext).register(listener);
    }

    public final void unregisterListener() {
        ConnectivityReceiver.get(this.appContext).unregister(listener);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
        registerListener();
    }

    @Override
    public void onStop() {
        unregisterListener();
    }
}
