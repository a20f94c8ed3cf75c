/*
 * Throws ClassCastException whenever the given object is not null.
 */
package com.yandex.pictorial;

public abstract class CastUtil {

  public static void ensureNull(Object obj) {
    if (obj != null) {
      throw new ClassCastException();
    }
  }
}
