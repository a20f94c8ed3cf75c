package com.yandex.pictorial;

import java.io.IOException;

// What Glide's AssetPathFetcher and LocalUriFetcher share: open the data once for the callback, close it at cleanup.
abstract class LocalDataFetcher<T> implements DataFetcher<T> {
    private T data;

    abstract T openData() throws IOException;

    public abstract void close(T data) throws IOException;

    @Override
    public void loadData(Priority priority, DataCallback<? super T> callback) {
        try {
            data = openData();
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException ignored) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
