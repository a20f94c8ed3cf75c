/*
 * Chooses cache implementations once, when the class loads, by probing whether
 * java.lang.ClassValue can be loaded; both factory methods then pick the ClassValue-backed or the
 * class-keyed variant for the rest of the process.
 */
package com.yandex.laz;

import com.yandex.pictorial.ClassKeyedCache;
import com.yandex.pictorial.ComputeCache;
import com.yandex.pictorial.FunctionCall;
import com.yandex.pictorial.ValueMapper;

public abstract class CacheFactory {
   public static final boolean hasClassValue;

   static {
      boolean available;
      try {
         Class.forName("java.lang.ClassValue");
         available = true;
      } catch (Throwable e) {
         available = false;
      }

      hasClassValue = available;
   }

   public static final ValueMapper createMapper(Function1 factory) {
      return hasClassValue ? (ValueMapper)(new ComputeCache(factory)) : (ValueMapper)(new ClassKeyedCache(factory));
   }

   public static final FunctionCall createFunctionCall(FunctionCallFactory factory) {
      return hasClassValue ? (FunctionCall)(new BinaryCache(factory)) : (FunctionCall)(new BinaryKeyedCache(factory));
   }
}
