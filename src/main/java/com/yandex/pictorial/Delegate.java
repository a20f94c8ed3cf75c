/*
 * Interface joining ExtendedProperty and ValueProvider that exposes a getter object, a delegate
 * object and a plain value.
 */
package com.yandex.pictorial;

public interface Delegate extends ExtendedProperty, ValueProvider {

    interface DelegateGetter extends ExtendedProperty.ExtendedPropertyMarker, ValueProvider {

    }

    DelegateGetter getGetter();

    Object getDelegate();

    Object get();

}
