/*
 * Adds nothing to BaseHelper; instances behave exactly as the base class.
 */
package com.yandex.pictorial;

public class ReservedHelper71 extends BaseHelper {
}
