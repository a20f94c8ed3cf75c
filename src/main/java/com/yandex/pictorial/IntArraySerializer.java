/*
 * Encodes and decodes int arrays element by element for the serializer framework behind its base
 * class and Encoder/Decoder types. The Object-typed overrides cast to int[] or IntArrayBuilder and
 * delegate to typed methods: writing sends each of the first size ints with its index through the
 * shared descriptor, while reading wraps an existing array in an IntArrayBuilder via toBuilder and
 * appends each decoded int to it. A shared INSTANCE is provided, with a new zero-length array as
 * the empty value.
 */
package com.yandex.pictorial;

public final class IntArraySerializer extends PrimitiveArraySerializerBase implements ModelDescriptor {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer();

    public IntArraySerializer() {
        super(BuiltinSerializers.serializer(IntCompanion.INSTANCE));
    }

    @Override
    public int collectionSize(Object obj) {
        return size((int[]) obj);
    }

    @Override
    public void readElement(Decoder decoder, int index, Object builder, boolean checkIndex) {
        decodeElement(decoder, index, (IntArrayBuilder) builder, checkIndex);
    }

    @Override
    public Object toBuilder(Object obj) {
        return newBuilder((int[]) obj);
    }

    public void decodeElement(Decoder decoder, int index, IntArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.append(decoder.decodeIntElement(getDescriptor(), index));
    }

    @Override
    public void writeContent(Encoder encoder, Object obj, int size) {
        encodeContent(encoder, (int[]) obj, size);
    }

    public int size(int[] collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        return collection.length;
    }

    @Override
    public int[] empty() {
        return new int[0];
    }

    /**
     * size must not exceed content.length, or indexing throws ArrayIndexOutOfBoundsException.
     */
    public void encodeContent(Encoder encoder, int[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        for (int i = 0; i < size; i++) {
            encoder.encodeIntElement(getDescriptor(), i, content[i]);
        }
    }

    public IntArrayBuilder newBuilder(int[] baseArray) {
        Intrinsics.checkNotNullParameter(baseArray, "<this>");
        return new IntArrayBuilder(baseArray);
    }
}
