/*
 * Abstract class with no fields or methods; subclasses supply all behavior.
 */
package com.yandex.pictorial;

public abstract class BaseController {
}
