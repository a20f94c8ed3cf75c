package com.yandex.pictorial;

/**
 * Abstract class with no members, so it only supplies a type.
 */
public abstract class Marker3 {
}
