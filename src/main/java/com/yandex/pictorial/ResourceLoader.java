/*
 * Declares a single operation turning a DataSource and a memory-cacheable flag into a
 * LoadTransition.
 */
package com.yandex.pictorial;

public interface ResourceLoader {

    LoadTransition load(DataSource resource,
                     boolean isMemoryCacheable);
}
