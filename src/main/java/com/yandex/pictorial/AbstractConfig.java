/*
 * Declares an empty abstract base class; it defines no members.
 */
package com.yandex.pictorial;

public abstract class AbstractConfig {
}
