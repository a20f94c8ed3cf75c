package com.yandex.pictorial;

// Thrown after a call that never returns normally (Kotlin's KotlinNothingValueException), so it is never reached.
public class JsonParseException extends RuntimeException {
    public JsonParseException() {
    }
}
