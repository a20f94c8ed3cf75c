package com.yandex.pictorial;

// A JSON format as oj1 reads it (kotlinx.serialization.json's Json): its module, and its configuration's OooO0O0 = allowStructuredMapKeys.
public abstract class s40 {
    public abstract q31 getSerializersModule();

    public abstract Configuration OooO0OO();

    public interface Configuration {
        boolean OooO0O0();
    }
}
