package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

// The style rules handed to the renderer (AndroidSVG's CSSParser.Ruleset) as LoadOptions holds them.
public final class RequestOptionsBase {
    private RequestOptionsBase() {
    }

    public static final class Spec {
        public final List<Object> rules = new ArrayList<>();

        public int count() {
            return rules.size();
        }
    }
}
