/*
 * Single-method interface for any type that exposes a title string.
 */
package com.yandex.pictorial;

public interface Titled {
    String getTitle();
}
