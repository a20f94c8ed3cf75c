/*
 * Abstract base whose Kotlin serialization is routed to SerializableHolderSerializer by the
 * annotation, and Companion.serializer returns that serializer's INSTANCE. The constructors that
 * take a marker ignore it and delegate to the no-argument ones.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

@Serializable(with = SerializableHolderSerializer.class)
public abstract class SerializableHolder {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public SerializableHolder(DefaultConstructorMarker marker) {
        this();
    }

    public SerializableHolder() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return SerializableHolderSerializer.INSTANCE;
        }
    }
}
