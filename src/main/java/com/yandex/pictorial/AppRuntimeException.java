/*
 * Defines an unchecked exception type with only the implicit no-argument constructor.
 */
package com.yandex.pictorial;

public class AppRuntimeException extends RuntimeException {
}
