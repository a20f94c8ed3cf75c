/*
 * Turns a byte array model into a loadable data object for a model-loader pipeline. The loader
 * accepts every byte array, keys each request on the array itself, and hands out a fetcher that
 * converts the bytes on the calling thread. The Converter chooses the output type. The two nested
 * factories plug in converters that expose the same bytes as an InputStream or as a ByteBuffer,
 * both of which read the array in place rather than copying it.
 */
package com.yandex.laz;

import androidx.annotation.NonNull;
import com.yandex.pictorial.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader implements ModelLoader {

    /**
     * Strategy that fixes the fetcher's output type; convert runs once per loadData call,
     * receiving the exact array the model carried.
     */
    public interface Converter<Data extends Object> {

        Class<Data> getDataClass();

        Data convert(byte[] bytes);
    }

    public static class ByteArrayFetcher<Data extends Object> implements DataFetcher<Data> {
        public final byte[] data;
        public final Converter<Data> converter;

        public ByteArrayFetcher(byte[] data, Converter<Data> converter) {
            this.data = data;
            this.converter = converter;
        }

        @Override
        public Class<Data> getDataClass() {
            return converter.getDataClass();
        }

        /**
         * Nothing to release or interrupt: the bytes are already in memory, and loadData finishes
         * before it returns, so there is no pending work to cancel.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        /**
         * Converts and delivers immediately on the caller's thread, ignoring priority. An
         * exception from convert propagates to the caller rather than reaching the callback.
         */
        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            Data result = converter.convert(data);
            callback.onDataReady(result);
        }
    }

    /**
     * Raw-typed converter shared by every fetcher this loader builds.
     */
    public final Converter converter;

    public ByteArrayLoader(Converter converter) {
        this.converter = converter;
    }

    @Override
    public boolean canHandle(Object o) {
        // The cast assumes a byte[] model; any other object throws ClassCastException here instead
        // of producing false.
        byte[] bytes = (byte[]) o;

        return isHandled(bytes);
    }

    @Override
    public LoadData buildLoadData(Object o, int width, int height, Options options) {
        byte[] bytes = (byte[]) o;

        return buildLoadDataFromBytes(bytes, width, height, options);
    }

    /**
     * Accepts every array; override to reject some models.
     */
    public boolean isHandled(@SuppressWarnings("unused") byte[] model) {
        return true;
    }

    /**
     * width, height and options are unused: the result depends only on the bytes and the
     * converter.
     */
    public LoadData buildLoadDataFromBytes(byte[] model, int width, int height, Options options) {
        return new LoadData(
                new ObjectKey(model), new ByteArrayFetcher(model, converter));
    }

    /** Factory for loading {@link InputStream Inputstreams} from byte array models. */
    public static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {

        public InputStreamFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(
                @NonNull MultiModelFactoryContext multiFactory) {
            return new ByteArrayLoader(
                    new Converter() {
                        @Override
                        public Class getDataClass() {
                            return InputStream.class;
                        }

                        @Override
                        public InputStream convert(byte[] model) {
                            // ByteArrayInputStream reads from the same array, so later writes to
                            // it show up in the stream.
                            return new ByteArrayInputStream(model);
                        }
                    });
        }

    }

    /** Factory for loading {@link ByteBuffer}s from byte array models. */
    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelFactoryContext multiFactory) {
            return new ByteArrayLoader(
                    new Converter() {
                        @Override
                        public Class getDataClass() {
                            return ByteBuffer.class;
                        }

                        @Override
                        public ByteBuffer convert(byte[] model) {
                            // The wrapped buffer shares the array and starts at position 0 with
                            // limit equal to its length.
                            return ByteBuffer.wrap(model);
                        }
                    });
        }


    }
}
