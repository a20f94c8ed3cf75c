package com.yandex.pictorial;

import kotlin.jvm.functions.Function1;

// kotlin's joinToString with default arguments, under the obfuscated name op calls; ArrayJoiner does the work.
public final class p3 {
    private p3() {
    }

    public static String o00ooo(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayJoiner.joinToString(elements, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }
}
