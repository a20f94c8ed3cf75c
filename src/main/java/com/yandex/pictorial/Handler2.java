/*
 * Declares a handler contract with result retrieval, dispatch and event handling.
 */
package com.yandex.pictorial;

public interface Handler2 {
    Object getResult();
    void dispatch(Resource resource, DataSource dataSource, boolean flag);
    void handle(HandlerEvent event);
}
