/*
 * Describes the shape of a serialized type: its serial name, kind, nullability and inline flag,
 * plus the name, descriptor, annotations and optionality of each element by index.
 */
package com.yandex.pictorial;

import java.util.List;

public interface SerialDescriptor {
    List getAnnotations();

    List getElementAnnotations(int i);

    SerialDescriptor getElementDescriptor(int i);

    int getElementIndex(String str);

    String getElementName(int i);

    int getElementsCount();

    DescriptorKind getKind();

    String getSerialName();

    boolean isElementOptional(int i);

    boolean isInline();

    boolean isNullable();

    /**
     * Default answers that an implementation can delegate to: no annotations, not inline and not
     * nullable.
     */
    public abstract class Defaults {
        public static List getAnnotations(SerialDescriptor descriptor) {
            return EmptyList.instance();
        }

        public static boolean isInline(SerialDescriptor descriptor) {
            return false;
        }

        public static boolean isNullable(SerialDescriptor descriptor) {
            return false;
        }
    }
}
