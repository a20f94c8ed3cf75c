/*
 * Exposes DescriptorSetUtils.toSet as a static helper that first rejects a null descriptor.
 */
package com.yandex.pictorial;

import java.util.Set;

public abstract class InlineTypeUtils {

    /**
     * 返回给定描述符对应的集合。
     * @param descriptor 描述符
     * @return 集合
     */
    public static final Set toSet(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        return DescriptorSetUtils.toSet(descriptor);

    }
}
