/*
 * Builds an EngineKey by passing every argument unchanged to its constructor; the method is public
 * and non-final, so a subclass can change how keys are made.
 */
package com.yandex.laz;

import com.yandex.pictorial.DigestKey;
import com.yandex.pictorial.Options;

import java.util.Map;

public class LoadDataFactory {
    public EngineKey build(
            Object model,
            DigestKey signature,
            int width,
            int height,
            Map transformations,
            Class<?> dataClass,
            Class<?> transcodeClass,
            Options options) {
        return new EngineKey(
                model, signature, width, height, transformations, dataClass, transcodeClass, options);
    }
}
