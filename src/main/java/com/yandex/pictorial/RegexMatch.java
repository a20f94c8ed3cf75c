package com.yandex.pictorial;

// A regex match (Kotlin's MatchResult) as RegexUtilsKt returns it; its users read nothing from it.
public interface RegexMatch {
}
