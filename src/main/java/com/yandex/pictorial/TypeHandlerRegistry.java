/*
 * Maps classes to ResponseConverter handlers and finds the first entry whose registered class is
 * the queried type or a supertype of it. Lookup scans in registration order, so an earlier broad
 * entry such as Object shadows later ones, and null means no entry matched.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

public class TypeHandlerRegistry {

    public final List handlers = new ArrayList();

    public synchronized void register(Class clazz, ResponseConverter handler) {
        handlers.add(new Entry(clazz, handler));
    }

    public synchronized ResponseConverter findHandler(Class type) {
        for (int i = 0, count = handlers.size(); i < count; i++) {
            final Entry entry = (Entry) handlers.get(i);

            if (entry.supports(type)) {
                return entry.handler;
            }
        }

        return null;
    }

    public static final class Entry {
        public final Class supportedType;
        public final ResponseConverter handler;

        public Entry(Class clazz, ResponseConverter handler) {
            this.supportedType = clazz;
            this.handler = handler;
        }

        public boolean supports(Class responseType) {
            return supportedType.isAssignableFrom(responseType);
        }
    }
}
