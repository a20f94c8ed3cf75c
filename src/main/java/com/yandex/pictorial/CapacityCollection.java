/*
 * Interface that extends BaseCollection and adds no members.
 */
package com.yandex.pictorial;

public interface CapacityCollection extends BaseCollection {
}
