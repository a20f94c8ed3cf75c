/*
 * Declares an empty interface whose only content is extending Annotated.
 */
package com.yandex.pictorial;

public interface SupportMarker extends Annotated {
}
