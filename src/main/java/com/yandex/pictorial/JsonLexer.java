package com.yandex.pictorial;

import kotlinx.serialization.SerializationException;

// Base of the JSON lexers over a char source (kotlinx.serialization's AbstractJsonLexer); position indexes the source.
public abstract class JsonLexer {
    public int position;
    public final StringBuilder output = new StringBuilder();

    public abstract CharSequence getSourceBuffer();

    // Returns n if a char stands there, otherwise refills and returns the new index, or -1 at end of input.
    public abstract int ensureCharAvailable(int n);

    public abstract void ensureCapacity();

    public abstract boolean consumeComma();

    public abstract boolean hasNextNonWhitespace();

    public abstract String readString();

    public abstract String consumeKeyToMatch(String key, boolean isLenient);

    public abstract void appendRange(int startPosition, int endPosition);

    public abstract byte peekTokenType();

    public abstract String substring(int startPosition, int endPosition);

    public final StringBuilder getOutput() {
        return this.output;
    }

    // Moves position past spaces, tabs, CR and LF and returns it, or -1 at end of input.
    public int skipWhitespace() {
        int n = this.position;
        while ((n = ensureCharAvailable(n)) != -1) {
            char c = getSourceBuffer().charAt(n);
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                break;
            }
            n++;
        }
        this.position = n;
        return n;
    }

    public boolean isTokenStart(char c) {
        return c != '}' && c != ']' && c != ':' && c != ',';
    }

    public void consumeChar(char expected) {
        ensureCapacity();
        int n = skipWhitespace();
        if (n == -1 || getSourceBuffer().charAt(n) != expected) {
            throw new SerializationException("Expected '" + expected + "' at " + this.position);
        }
        this.position = n + 1;
    }

    // Reads the rest of a string from current, which stands inside it after start, resolving escapes up to the closing quote.
    public String decodeEscaped(CharSequence source, int start, int current) {
        int last = start;
        int n = current;
        while (true) {
            if (n >= getSourceBuffer().length()) {
                appendRange(last, n);
                n = ensureCharAvailable(n);
                if (n == -1) {
                    throw new SerializationException("Unexpected end of input in a string");
                }
                last = n;
            }
            char c = getSourceBuffer().charAt(n);
            if (c == '"') {
                appendRange(last, n);
                this.position = n + 1;
                String text = this.output.toString();
                this.output.setLength(0);
                return text;
            }
            if (c == '\\') {
                appendRange(last, n);
                n = appendEscape(n + 1);
                last = n;
            } else {
                n++;
            }
        }
    }

    private int appendEscape(int n) {
        this.position = n;
        ensureCapacity();
        n = ensureCharAvailable(this.position);
        if (n == -1) {
            throw new SerializationException("Unexpected end of input after an escape");
        }
        char c = getSourceBuffer().charAt(n);
        switch (c) {
            case '"': case '\\': case '/': this.output.append(c); return n + 1;
            case 'b': this.output.append('\b'); return n + 1;
            case 'f': this.output.append('\f'); return n + 1;
            case 'n': this.output.append('\n'); return n + 1;
            case 'r': this.output.append('\r'); return n + 1;
            case 't': this.output.append('\t'); return n + 1;
            case 'u':
                if (n + 4 >= getSourceBuffer().length()) {
                    throw new SerializationException("Unexpected end of input in a unicode escape");
                }
                this.output.append((char) Integer.parseInt(getSourceBuffer().subSequence(n + 1, n + 5).toString(), 16));
                return n + 5;
            default:
                throw new SerializationException("Invalid escaped char '" + c + "'");
        }
    }

    public Void fail(byte expectedToken, boolean wasConsumed) {
        throw new SerializationException("Expected token of class " + expectedToken + " at " + this.position);
    }

    // Default-argument variant: bit 1 of mask makes wasConsumed true.
    public static Void fail$default(JsonLexer lexer, byte expectedToken, boolean wasConsumed, int mask, Object marker) {
        return lexer.fail(expectedToken, (mask & 2) != 0 || wasConsumed);
    }
}
