/*
 * A ClassCastException subtype with an empty constructor and one taking a message.
 */
package com.yandex.pictorial;

public class InvalidCastWrapper extends ClassCastException {
   public InvalidCastWrapper() {
   }

   public InvalidCastWrapper(String s) {
      super(s);
   }
}
