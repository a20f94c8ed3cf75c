/*
 * Declares a single no-argument initialize hook that implementing classes must supply.
 */
package com.yandex.pictorial;

public interface Initializable {
  void initialize();
}
