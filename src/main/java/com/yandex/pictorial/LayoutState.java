/*
 * Empty abstract class; it declares no state or behaviour itself.
 */
package com.yandex.pictorial;

public abstract class LayoutState {
}
