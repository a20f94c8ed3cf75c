/*
 * Marker interface that adds no members to the Annotated interface.
 */
package com.yandex.laz;

import com.yandex.pictorial.Annotated;

public interface Attributed extends Annotated {}
