/*
 * Abstract serializable text value whose string form is whatever the subclass returns from
 * getText. The SerializedWith annotation and the Companion's serializer method both point at the
 * StringValueSerializer singleton.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

@SerializedWith(with = StringValueSerializer.class)
public abstract class StringValue extends SerializableHolder {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public StringValue(ConstructorMarker marker) {
        this();
    }

    public StringValue() {
        super(null);
    }

    public abstract String getText();

    @Override
    public String toString() {
        // Returns getText directly, so a subclass that returns null makes toString return null.
        return this.getText();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ModelDescriptor serializer() {
            return StringValueSerializer.INSTANCE;
        }
    }
}
