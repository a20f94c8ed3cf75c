package com.yandex.pictorial;

// Builds an a31 descriptor (kotlinx.serialization's buildSerialDescriptor); the copies use only the default (empty) builder, so it has no elements.
public final class e31 {
    private e31() {
    }

    public static a31 OooO0Oo(String serialName, g31 kind, a31[] typeParameters, Object builderAction, int mask, Object marker) {
        if ((mask & 8) == 0 && builderAction != null) {
            throw new UnsupportedOperationException("Only the default builder is supported");
        }
        return new a31() {
            @Override
            public String OooO() {
                return serialName;
            }

            @Override
            public g31 OooO0Oo() {
                return kind;
            }

            @Override
            public String OooO0o(int index) {
                throw new IndexOutOfBoundsException("No element " + index + " in " + serialName);
            }

            @Override
            public a31 OooO0oo(int index) {
                throw new IndexOutOfBoundsException("No element " + index + " in " + serialName);
            }

            @Override
            public boolean isInline() {
                return false;
            }

            @Override
            public int getElementsCount() {
                return 0;
            }
        };
    }
}
