/*
 * Declares an interface that adds no members to ReservedMarker70.
 */
package com.yandex.pictorial;

public interface MarkerInterface extends ReservedMarker70 {
}
