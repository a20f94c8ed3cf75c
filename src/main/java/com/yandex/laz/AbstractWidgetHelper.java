/*
 * Declares an empty abstract helper type with no fields or methods.
 */
package com.yandex.laz;

public abstract class AbstractWidgetHelper {
}
