package com.yandex.pictorial;

// A function object that reports how many arguments it takes (Kotlin's FunctionBase, whose getArity it inherits).
public interface FunctionWithArity extends kotlin.jvm.internal.FunctionBase<Object> {
}
