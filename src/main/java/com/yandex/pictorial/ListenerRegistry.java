/*
 * Keeps named listeners in a shared registry and broadcasts refresh calls to them. Registration
 * stores one listener per key, replacing any earlier one, and ignores blank keys and null
 * listeners. Both notify methods walk every entry and call only listeners that implement
 * KeyedListener, so a plain Listener receives nothing.
 */
package com.yandex.pictorial;

import java.util.HashMap;
import java.util.Map;

public class ListenerRegistry {

    public ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Class initialization of Holder creates the shared instance when getInstance first reads it.
     */
    public static class Holder {

        public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }

    public final Map<String, Listener> listeners = new HashMap<>();

    public void notifyAllListeners() {
        if (listeners != null) {
            for (String key : listeners.keySet()) {
                Listener listener = listeners.get(key);

                if (null == listener) {
                    continue;
                }
                if (listener instanceof  ListenerRegistry.KeyedListener) {
                    ((ListenerRegistry.KeyedListener) listener).onRefresh();
                }
            }
        }
    }

    /**
     * The key is passed through to every listener rather than used to pick one.
     */
    public void notifyListeners(String key) {
        if (listeners != null) {
            for (String l : listeners.keySet()) {
                Listener listener = listeners.get(l);

                if (null == listener) {
                    continue;
                }

                if (listener instanceof  ListenerRegistry.KeyedListener) {
                    ((ListenerRegistry.KeyedListener) listener).onRefresh(key);
                }
            }
        }
    }

    public void registerListener(String key, Listener listener) {
        if (listener == null || DeviceUtil2.isEmpty(key)) {
            return;
        }

        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        if (DeviceUtil2.isEmpty(key)) {
            return;
        }

        listeners.remove(key);
    }

    public interface Listener {
    }

    public interface KeyedListener extends Listener {

        void onRefresh();

        void onRefresh(String s);
    }
}
