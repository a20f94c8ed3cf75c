/*
 * Abstract class with no members; it only serves as a base type.
 */
package com.yandex.pictorial;

public abstract class PageState {
}
