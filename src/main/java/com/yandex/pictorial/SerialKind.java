/*
 * Base serial-kind type with two singleton variants, each exposed as a shared INSTANCE. All
 * constructors end up passing null to BaseRecord2. The ConstructorMarker overload ignores its
 * argument and delegates to the no-argument one.
 */
package com.yandex.pictorial;

public abstract class SerialKind extends BaseRecord2 {
    public SerialKind() {
        super(null);
    }

    public SerialKind(ConstructorMarker constructorMarker) {
        this();
    }

    public static final class SerialKindB extends SerialKind {
        public static final SerialKindB INSTANCE = new SerialKindB();

        public SerialKindB() {
            super(null);
        }
    }

    public static final class SerialKindA extends SerialKind {
        public static final SerialKindA INSTANCE = new SerialKindA();

        public SerialKindA() {
            super(null);
        }
    }
}
