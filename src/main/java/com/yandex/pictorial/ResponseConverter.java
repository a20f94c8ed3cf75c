package com.yandex.pictorial;

public interface ResponseConverter extends ConverterBase {
    /**
     * Maps an OptionSet to an EncodingMode.
     */
    EncodingMode convert(OptionSet options);
}
