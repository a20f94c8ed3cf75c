/*
 * Abstract class with an empty body; subclasses inherit nothing from it.
 */
package com.yandex.pictorial;

public abstract class ViewState {
}
