/*
 * Combines Delegate and ExtendedProperty into one interface that adds no members of its own.
 */
package com.yandex.pictorial;

public interface ImageSourceListener extends Delegate, ExtendedProperty {}
