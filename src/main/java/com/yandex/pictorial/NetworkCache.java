package com.yandex.pictorial;

/**
 * AppComponents' network-cache component. AppComponents builds it with the other components; no
 * caller reads it yet, so it holds nothing.
 */
public class NetworkCache {
}
