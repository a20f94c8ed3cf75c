package com.yandex.pictorial;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JsonNull;

// JSON stream decoding and encoding (kotlinx.serialization's JsonStreamsKt); the library's Json, configured like the Format, parses and prints the tree.
public final class StreamCodec {
    private StreamCodec() {
    }

    public static Object decodeFrom(Format format, DeserializationStrategy deserializer, CharReader reader) {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer, 0, buffer.length)) != -1) {
            text.append(buffer, 0, read);
        }
        return deserializer.deserialize(new TreeDecoder(libraryJson(format).parseToJsonElement(text.toString())));
    }

    public static void encodeTo(Format format, StreamOutput output, SerializationStrategy serializer, Object value) {
        TreeEncoder encoder = new TreeEncoder();
        serializer.serialize(encoder, value);
        output.write(libraryJson(format).encodeToString(JsonElement.Companion.serializer(), encoder.result));
    }

    private static Json libraryJson(Format format) {
        JsonConfiguration c = format.getConfiguration();
        return JsonKt.Json(Json.Default, builder -> {
            builder.setEncodeDefaults(c.encodeDefaults);
            builder.setIgnoreUnknownKeys(c.ignoreUnknownKeys);
            builder.setLenient(c.lenient);
            builder.setAllowStructuredMapKeys(c.allowStructuredMapKeys);
            builder.setPrettyPrint(c.prettyPrint);
            if (c.prettyPrint) {
                builder.setPrettyPrintIndent(c.prettyPrintIndent);
            }
            builder.setExplicitNulls(c.explicitNulls);
            builder.setCoerceInputValues(c.coerceInputValues);
            builder.setUseArrayPolymorphism(c.useArrayPolymorphism);
            builder.setClassDiscriminator(c.classDiscriminator);
            builder.setAllowSpecialFloatingPointValues(c.allowSpecialFloatingPointValues);
            builder.setUseAlternativeNames(c.useAlternativeNames);
            builder.setDecodeEnumsCaseInsensitive(c.decodeEnumsCaseInsensitive);
            builder.setAllowTrailingComma(c.allowTrailingComma);
            return Unit.INSTANCE;
        });
    }

    // Reads a value, or the elements of an array, from a parsed JSON tree.
    private static final class TreeDecoder implements Decoder {
        private final JsonElement element;

        TreeDecoder(JsonElement element) {
            this.element = element;
        }

        @Override
        public byte decodeByte() {
            return Byte.parseByte(JsonElementKt.getJsonPrimitive(this.element).getContent());
        }

        @Override
        public int decodeIntElement(SerialDescriptor descriptor, int index) {
            return JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(JsonElementKt.getJsonArray(this.element).get(index)));
        }
    }

    // Collects a written value, or the elements of an array, as a JSON tree.
    private static final class TreeEncoder implements Encoder {
        private final List<JsonElement> elements = new ArrayList<>();
        JsonElement result = JsonNull.INSTANCE;

        @Override
        public void encodeByte(byte value) {
            this.result = JsonElementKt.JsonPrimitive(value);
        }

        @Override
        public void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
            this.elements.add(JsonElementKt.JsonPrimitive(value));
            this.result = new JsonArray(this.elements);
        }

        @Override
        public boolean encode(Object data, File file, Options options) {
            throw new UnsupportedOperationException("A JSON encoder writes no files");
        }
    }
}
