/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.yandex.pictorial;

public abstract class DataState {
}
