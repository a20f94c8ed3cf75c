/*
 * Contract for work that can be cancelled and queried for cancellation, plus a nested listener
 * told of error, success or completion.
 */
package com.yandex.pictorial;

public interface Cancelable {
    void cancel();
    boolean isCancelled();

    interface Listener {
        void onError(DigestKey key, Exception ex, DataFetcher fetcher, DataSource dataSource);
        /**
         * Success reports the produced value together with both the resulting key and the key the
         * work began from.
         */
        void onSuccess(DigestKey key, Object value, DataFetcher callback, DataSource dataSource,
                       DigestKey beginningKey);
        void onComplete();
    }
}
