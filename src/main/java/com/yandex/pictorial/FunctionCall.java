/*
 * Declares a single call that takes a Suggestion and a list and returns an Object.
 */
package com.yandex.pictorial;

import java.util.List;

public interface FunctionCall {
    public abstract Object call(Suggestion suggestion, List list);
}
