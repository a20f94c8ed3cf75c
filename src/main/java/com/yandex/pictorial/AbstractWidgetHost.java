/*
 * Declares an empty abstract base class; subclasses inherit nothing from it.
 */
package com.yandex.pictorial;

public abstract class AbstractWidgetHost {
}
