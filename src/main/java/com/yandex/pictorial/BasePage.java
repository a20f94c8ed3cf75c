/*
 * Empty abstract base type with no members, usable only as a common supertype.
 */
package com.yandex.pictorial;

public abstract class BasePage {
}
