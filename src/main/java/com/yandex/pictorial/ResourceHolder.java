/*
 * Empty abstract type: it declares no members and cannot be instantiated directly.
 */
package com.yandex.pictorial;

public abstract class ResourceHolder {
}
