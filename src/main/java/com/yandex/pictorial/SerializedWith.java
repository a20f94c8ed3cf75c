package com.yandex.pictorial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Names the serializer of a class (kotlinx.serialization's @Serializable(with = ...)).
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedWith {
    Class with();
}
