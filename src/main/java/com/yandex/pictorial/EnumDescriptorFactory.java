/*
 * Builds a serial descriptor for an enum class. It checks that the serial name, constants, names
 * and per-entry annotation arrays are non-null, then adds the class annotations. It adds one
 * element per constant in declaration order, each followed by that entry's annotations, and wraps
 * the built descriptor with the constants in an EnumSerialDescriptor.
 */
package com.yandex.pictorial;

import java.lang.annotation.Annotation;

public abstract class EnumDescriptorFactory {

    public static final ModelDescriptor createEnumDescriptor(String serialName, Enum[] values,
                                                             String[] names, Annotation[][] entryAnnotations,
                                                             Annotation[] annotations) {
        ParameterChecks.checkNotNull(serialName, "serialName");
        ParameterChecks.checkNotNull(values, "values");
        ParameterChecks.checkNotNull(names, "names");
        ParameterChecks.checkNotNull(entryAnnotations, "entryAnnotations");
        // The descriptor is sized for values.length elements, one per constant.
        DescriptorBuilder descriptor = new GeneratedSerialDescriptor(serialName, values.length);
        // Class annotations are optional: a null array adds none, while the other arrays must be
        // non-null.
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                descriptor.addClassAnnotation(annotation);
            }
        }
        // idx counts constants, so the i-th constant is paired with names[i] and
        // entryAnnotations[i].
        int idx = 0;
        for (Enum enumConstant : values) {
            String name;
            int i = idx;
            idx++;
            // An element takes its given name, or the constant's own name when none is given.
            String fieldName = (String) ArrayAccess.getOrNull(names, i);
            if (fieldName != null) {
                name = fieldName;
            } else {
                name = enumConstant.name();
            }
            DescriptorBuilder.addElementWithDefaults(descriptor, name, false, 2, null);
            Annotation[] elementAnnotations = (Annotation[]) ArrayAccess.getOrNull(entryAnnotations, i);
            if (elementAnnotations != null) {
                for (Annotation annotation : elementAnnotations) {
                    descriptor.addElementAnnotation(annotation);
                }
            }
        }
        return new EnumSerialDescriptor(serialName, values, descriptor);
    }
}
