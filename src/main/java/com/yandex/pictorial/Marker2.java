/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.yandex.pictorial;

public interface Marker2 {
}
