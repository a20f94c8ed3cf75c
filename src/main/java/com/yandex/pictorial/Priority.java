/*
 * Four priority levels, declared from IMMEDIATE down to LOW.
 */
package com.yandex.pictorial;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    ;

    /**
     * Returns a new four-element array on each call, in declaration order.
     */
    public static Priority[] getAll() {
        Priority[] priorities = new Priority[4];
        priorities[0] = IMMEDIATE;
        priorities[1] = HIGH;
        priorities[2] = NORMAL;
        priorities[3] = LOW;
        return priorities;
    }
}
