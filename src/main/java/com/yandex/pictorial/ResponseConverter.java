/*
 * Declares a single conversion from Options to an EncodeStrategy.
 */
package com.yandex.pictorial;

public interface ResponseConverter extends ConverterBase {
    EncodeStrategy convert(Options options);
}
