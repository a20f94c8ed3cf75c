/*
 * Static helpers over java.util.regex results: they turn the start and end of a match or group
 * into an IndexRange through RangeUtils.rangeUntil, and they run a search from an offset. A
 * successful search is wrapped in a MatcherRegexMatch, and a failed one gives null. The last three
 * methods only delegate to the first three.
 */
package com.yandex.pictorial;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public abstract class RegexUtilsKt {
    public static final IndexRange groupRangeOf(MatchResult matchResult, int i) {
        return RangeUtils.rangeUntil(matchResult.start(i), matchResult.end(i));
    }

    public static final IndexRange matchRangeOf(MatchResult matchResult) {
        return RangeUtils.rangeUntil(matchResult.start(), matchResult.end());
    }

    public static final RegexMatch findMatchFrom(Matcher matcher, int i, CharSequence charSequence) {
        // Matcher.find(int) resets the matcher and searches from index i, throwing
        // IndexOutOfBoundsException if i is negative or past the input length.
        if (matcher.find(i)) {
            return new MatcherRegexMatch(matcher, charSequence);
        }
        return null;
    }

    public static final IndexRange matchRange(MatchResult matchResult) {
        return matchRangeOf(matchResult);
    }

    public static final IndexRange groupRange(MatchResult matchResult, int i) {
        return groupRangeOf(matchResult, i);
    }

    public static final RegexMatch findNextMatch(Matcher matcher, int i, CharSequence charSequence) {
        return findMatchFrom(matcher, i, charSequence);
    }
}
