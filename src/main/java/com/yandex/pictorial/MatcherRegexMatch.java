package com.yandex.pictorial;

import java.util.regex.Matcher;

// A match found by a java.util.regex.Matcher in its input (Kotlin's MatcherMatchResult).
public final class MatcherRegexMatch implements RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;

    public MatcherRegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
