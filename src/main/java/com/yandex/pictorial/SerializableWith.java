/*
 * Runtime-visible annotation naming a class, ModelDescriptor unless another is given.
 */
package com.yandex.pictorial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializableWith {
   Class with() default ModelDescriptor.class;
}
