/*
 * Supplies request header maps. EMPTY always returns an immutable empty map, and DEFAULT is built
 * once through the DefaultHeaders builder.
 */
package com.yandex.pictorial;

import java.util.Collections;
import java.util.Map;

public interface HeadersProvider {
    HeadersProvider EMPTY = new HeadersProvider(){
        @Override
        public Map getHeaders() {
            return Collections.emptyMap();
        }
    };
    HeadersProvider DEFAULT = new DefaultHeaders.Builder().build();
    Map getHeaders();
}
