/*
 * One-method interface that maps a Suggestion to a ModelDescriptor.
 */
package com.yandex.pictorial;

public interface ValueMapper {
    ModelDescriptor map(Suggestion value);
}
