package com.yandex.laz;

import com.yandex.pictorial.BinaryFunction;

// Computes a serializer from a class and its type arguments, as CacheFactory names it (kotlin's Function2): the copies' BinaryFunction.
public interface FunctionCallFactory extends BinaryFunction {
}
