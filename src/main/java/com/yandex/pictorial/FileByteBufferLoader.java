/*
 * Loads a File model as a ByteBuffer of its contents. The factory makes a loader, buildLoadData
 * pairs an ObjectKey for the file with a fetcher, and the fetcher's loadData reads the file
 * through ByteBufferUtil.fromFile and hands either the buffer or the IOException to the callback.
 */
package com.yandex.pictorial;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader {
    private static final String TAG = "ByteBufferFileLoader";

    public static final class FileByteBufferFetcher implements DataFetcher {
        public final File file;

        public FileByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override // com.yandex.pictorial.DataFetcher
        public void cancel() {
        }

        @Override // com.yandex.pictorial.DataFetcher
        public void cleanup() {
        }

        @Override // com.yandex.pictorial.DataFetcher
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override // com.yandex.pictorial.DataFetcher
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override // com.yandex.pictorial.DataFetcher
        public void loadData(Priority priority, DataFetcher.DataCallback dataCallback) {
            try {
                dataCallback.onDataReady(ByteBufferUtil.fromFile(this.file));
            } catch (IOException e) {
                // 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled for
                // this tag; the callback is notified either way.
                if (Log.isLoggable(FileByteBufferLoader.TAG, 3)) {
                    Log.d(FileByteBufferLoader.TAG, "Failed to obtain ByteBuffer for file", e);
                }
                dataCallback.onLoadFailed(e);
            }
        }
    }

    public static class FileByteBufferLoaderFactory implements ModelLoaderFactory {
        @Override // com.yandex.pictorial.ModelLoaderFactory
        public ModelLoader build(MultiModelFactoryContext context) {
            return new FileByteBufferLoader();
        }
    }

    @Override // com.yandex.pictorial.ModelLoader
    public boolean canHandle(Object obj) {
        // Any File is accepted because handles returns true, while a non-File model fails the cast
        // with ClassCastException.
        return handles((File) obj);
    }

    @Override // com.yandex.pictorial.ModelLoader
    public ModelLoader.LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        return buildLoadData((File) obj, i, i2, options);
    }

    public ModelLoader.LoadData buildLoadData(File file, int i, int i2, Options options) {
        // Width, height and options are ignored, so the cache key depends on the file alone and
        // one file requested at different sizes gets the same key.
        return new ModelLoader.LoadData(new ObjectKey(file), new FileByteBufferFetcher(file));
    }

    public boolean handles(File file) {
        return true;
    }
}
