package com.yandex.pictorial;

// A Glide 4.16 DataFetcher seen as the copies' DataFetcher (ImageSizeUtils hands Glide's ThumbFetcher back in it).
final class GlideDataFetcher<T> implements DataFetcher<T> {
    private final com.bumptech.glide.load.data.DataFetcher<T> fetcher;

    GlideDataFetcher(com.bumptech.glide.load.data.DataFetcher<T> fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super T> callback) {
        fetcher.loadData(com.bumptech.glide.Priority.valueOf(priority.name()),
                new com.bumptech.glide.load.data.DataFetcher.DataCallback<T>() {
                    @Override
                    public void onDataReady(T data) {
                        callback.onDataReady(data);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        callback.onLoadFailed(e);
                    }
                });
    }

    @Override
    public void cleanup() {
        fetcher.cleanup();
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    @Override
    public Class<T> getDataClass() {
        return fetcher.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.valueOf(fetcher.getDataSource().name());
    }
}
