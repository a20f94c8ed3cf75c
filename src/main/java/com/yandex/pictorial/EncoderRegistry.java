/*
 * Maps data classes to encoders and searches them in registration order. A lookup matches by
 * assignability, so an encoder registered for a supertype also serves its subclasses, and the
 * earliest matching entry wins. register and getEncoder share the instance lock, so the list is
 * never read while another thread is adding to it.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<RegistryEntry> entries = new ArrayList<>();

    public synchronized void register(Class dataClass, ConverterBase encoder) {
        entries.add(new RegistryEntry(dataClass, encoder));
    }

    public synchronized ConverterBase getEncoder(Class dataClass) {
        for (RegistryEntry entry : entries) {
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }
        // Null means no registered type is the class itself or one of its supertypes.
        return null;
    }

    public static final class RegistryEntry {
        public final Class type;
        public final ConverterBase encoder;

        public RegistryEntry(Class dataType, ConverterBase encoder) {
            this.type = dataType;
            this.encoder = encoder;
        }

        public boolean handles(Class other) {
            // True when other is type or extends or implements it; for example, a type of Object
            // handles every class.
            return type.isAssignableFrom(other);
        }
    }
}
