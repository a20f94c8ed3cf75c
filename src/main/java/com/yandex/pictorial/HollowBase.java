package com.yandex.pictorial;

/**
 * Abstract type with an empty body; it carries no state.
 */
public abstract class HollowBase {
}
