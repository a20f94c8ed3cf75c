/*
 * Interface over u70 exposing child and type-parameter serializer arrays, plus a static default
 * that returns du0.OooO00o.
 */
package com.yandex.pictorial;

public interface jx extends u70 {
    u70[] childSerializers();

    u70[] typeParametersSerializers();

    abstract class OooO00o {
        // Default: no type parameter serializers
        public static u70[] OooO00o(jx serializer) {
            return du0.OooO00o;
        }
    }
}
