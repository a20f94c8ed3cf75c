/*
 * Tracks connectivity for a set of listeners through a single default-network callback, registered
 * only while at least one listener exists. The first added listener registers the callback and
 * seeds the static connected flag from NetworkUtils2; removing the last one unregisters it.
 * onAvailable reads or flips that flag and posts notifyListeners to the main-thread handler, so
 * listeners are called on the main thread.
 */
package com.yandex.pictorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkMonitor {
    private static volatile boolean connected = true;
    private static volatile NetworkMonitor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and listeners may add or remove
     * themselves during a callback.
     */
    private final Set<NetworkListener> listeners = new CopyOnWriteArraySet();
    private NetworkReceiver receiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Double-checked locking; the volatile field keeps a partly built instance from being seen by
     * other threads.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized(NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }

        return instance;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Registration happens only on the zero-to-one transition; re-adding a listener already
     * present leaves the size unchanged and registers nothing, and a null listener is ignored.
     */
    public void addListener(Context context, NetworkListener listener) {
        if (listener != null) {
            listeners.add(listener);
            if (listeners.size() == 1) {
                registerNetworkCallback(context.getApplicationContext());
            }

        }
    }

    private void notifyListeners() {
        Iterator<NetworkListener> iterator = listeners.iterator();

        while(iterator.hasNext()) {
            NetworkListener listener = iterator.next();
            listener.onConnectivityChanged();
        }

    }

    private void registerNetworkCallback(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return;
        }

        // A non-null callback means one is already registered, so a second registration is
        // skipped.
        if (networkCallback == null) {
            connected = NetworkUtils2.isNetworkAvailable(context);

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        // The first callback after registering only clears the initial state
                        if (NetworkMonitor.isConnected()) {
                            NetworkMonitor.setConnected(false);
                        } else {
                            // Once connected is false, each later onAvailable posts
                            // notifyListeners to the main looper; this callback never sets
                            // connected back to true.
                            handler.post(new Tasks.Task() {
                                @Override
                                public void doRun() {
                                    notifyListeners();
                                }
                            });
                        }
                    } catch (Throwable e) {
                        Logger.e("NetworkMonitor", "load url exception ", e);
                    }
                }
            };
            networkCallback = callback;
            connectivityManager.registerDefaultNetworkCallback(callback);
        }
    }

    public void removeListener(Context context, NetworkListener listener) {
        listeners.remove(listener);
        // Removing an absent listener from an empty set still reaches unregister, which does
        // nothing when no callback is held.
        if (listeners.isEmpty()) {
            unregisterNetworkCallback(context.getApplicationContext());
        }
    }

    private static boolean setConnected(boolean value) {
        connected = value;
        return value;
    }

    private void unregisterNetworkCallback(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return;
        }

        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Cleared so that the next first listener registers a fresh callback.
            networkCallback = null;
        }
    }

    public interface NetworkListener {
        void onConnectivityChanged();
    }

    public abstract class NetworkReceiver extends BroadcastReceiver {
    }
}
