/*
 * Collects model elements into a mutable list and wraps that list in an ElementArray on build.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

public final class ElementBuilder {
   public final List elements = new ArrayList();

   /**
    * The add always succeeds on the backing ArrayList, so this always returns true.
    */
   public final boolean add2(ModelElement element) {
      this.elements.add(element);
      return true;
   }

   public final ElementArray build() {
      return new ElementArray(this.elements);
   }
}
