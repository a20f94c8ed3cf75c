/*
 * Memberless abstract class; it cannot be instantiated directly.
 */
package com.yandex.laz;

public abstract class BaseDisplay {}
