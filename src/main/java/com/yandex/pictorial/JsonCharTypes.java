package com.yandex.pictorial;

// The token class of a char for the JSON lexer (kotlinx.serialization's CharMappings.charToTokenClass); 3 is whitespace.
public final class JsonCharTypes {
    private JsonCharTypes() {
    }

    public static byte charTypeOf(char c) {
        switch (c) {
            case '"': return 1;
            case '\\': return 2;
            case ' ': case '\t': case '\n': case '\r': return 3;
            case ',': return 4;
            case ':': return 5;
            case '{': return 6;
            case '}': return 7;
            case '[': return 8;
            case ']': return 9;
            default: return 0;
        }
    }
}
