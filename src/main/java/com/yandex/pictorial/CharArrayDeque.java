package com.yandex.pictorial;

// The deque of pooled char arrays CharArrayPool keeps (Kotlin's ArrayDeque<CharArray>); kotlin-stdlib's ArrayDeque does the work.
public final class CharArrayDeque {
    private final kotlin.collections.ArrayDeque<char[]> deque = new kotlin.collections.ArrayDeque<>();

    public char[] removeLastOrNull() {
        return deque.removeLastOrNull();
    }

    public void addLast(char[] array) {
        deque.addLast(array);
    }
}
