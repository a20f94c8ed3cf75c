package com.yandex.pictorial;

// Number-parsing facade parent class of the Kotlin stdlib copies; it has no members of its own.
public class NumericBase {
}
