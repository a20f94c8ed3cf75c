package com.yandex.pictorial;

/**
 * Methods to get and set values of named properties.
 */
public interface PropertyAccessor extends PropertyBase {

    /**
     * Reads the named property of receiver; setValue writes it.
     */
    Object getValue(Object receiver, ExtendedProperty property);

    void setValue(Object receiver, ExtendedProperty property, Object value);
}
