/*
 * Empty marker interface that tags a type without adding any methods.
 */
package com.yandex.pictorial;

public interface ReadOnlyMarker {
}
