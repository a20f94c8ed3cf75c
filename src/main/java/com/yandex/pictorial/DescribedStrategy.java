/*
 * Interface that extends fw and adds no members of its own.
 */
package com.yandex.pictorial;

public interface DescribedStrategy extends fw {
}
