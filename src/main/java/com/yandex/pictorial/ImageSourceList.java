package com.yandex.pictorial;

import java.util.List;

/**
 * Extends raw List, so its elements are typed only as Object.
 */
public interface ImageSourceList extends List, ReadOnlyMarker {}
