package com.yandex.pictorial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// kotlinx.serialization's @Serializable(with = ...): names the serializer of a class.
@Retention(RetentionPolicy.RUNTIME)
public @interface Serializable {
    Class with();
}
