package com.yandex.pictorial;

import java.util.List;

/**
 * Extends List<E>, so its elements keep the type its implementers give.
 */
public interface ImageSourceList<E> extends List<E>, ReadOnlyMarker {}
