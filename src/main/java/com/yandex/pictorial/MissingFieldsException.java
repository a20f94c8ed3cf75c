package com.yandex.pictorial;

import java.util.List;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerializationException;

// Thrown when required fields are absent; kotlinx.serialization's MissingFieldException builds the message.
public class MissingFieldsException extends SerializationException {
    public MissingFieldsException(List<String> missingFields, String serialName) {
        super(new MissingFieldException(missingFields, serialName).getMessage());
    }
}
