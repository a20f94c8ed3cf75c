package com.yandex.pictorial;

// Part of a class handle (Kotlin's KClass) that Suggestion extends; Suggestion declares every member itself.
public interface Labeled {
}
