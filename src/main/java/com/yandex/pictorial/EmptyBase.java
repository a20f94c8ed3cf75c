package com.yandex.pictorial;

/**
 * Abstract class with no members; subclasses inherit only Object behaviour.
 */
public abstract class EmptyBase {
}
