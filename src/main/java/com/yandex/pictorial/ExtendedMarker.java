/*
 * Adds no members to BaseMarker; its implicit constructor calls BaseMarker's no-argument one.
 */
package com.yandex.pictorial;

public class ExtendedMarker extends BaseMarker {
}
