/*
 * A single shared placeholder value whose text form is kotlin.Unit.
 */
package com.yandex.pictorial;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
