/*
 * Provides an empty abstract base type that declares no state or behavior.
 */
package com.yandex.pictorial;

public abstract class AbstractRequest4 {

}
