package com.yandex.pictorial;

import androidx.annotation.NonNull;

/** Uses a models as data. */
public class IdentityModelLoader implements ModelLoader<Object, Object> {
  /**
   * Shared stateless instance, which getInstance also returns.
   */
  public static final IdentityModelLoader INSTANCE = new IdentityModelLoader();

  /** Returns an instance of the model loader. */
  public static IdentityModelLoader getInstance() {
    return INSTANCE;
  }

  @SuppressWarnings("WeakerAccess")
  @Deprecated
  public IdentityModelLoader() {}

  @Override
  public boolean canHandle(@NonNull Object object) {
    // Accepts every model, so this loader matches any input type.
    return true;
  }

  @Override
  public LoadData<Object> buildLoadData(
      @NonNull Object model,
      int width,
      int height,
      @NonNull Options options) {
    // Ignores width, height and options; the model itself becomes both the cache key and the data.
    return new LoadData<>(new ObjectKey(model), new ObjectDataFetcher(model));
  }

  /**
   * A basic model loader factory that maps models to their data.
   */
  public static class IdentityModelLoaderFactory
      implements ModelLoaderFactory<Object, Object> {
    public static final IdentityModelLoaderFactory INSTANCE =
        new IdentityModelLoaderFactory();

    /** Returns an instance of IdentityModelLoaderFactory. */
    public static IdentityModelLoaderFactory getInstance() {
      return INSTANCE;
    }

    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public IdentityModelLoaderFactory() {}

    @Override
    @NonNull
    public ModelLoader<Object, Object> build(
        MultiModelFactoryContext multiFactory) {
      // Ignores multiFactory and always returns the shared loader.
      return IdentityModelLoader.getInstance();
    }
  }

  /** Simply calls back with the provided data. */
  public static class ObjectDataFetcher implements DataFetcher<Object> {
    public final Object model;

    public ObjectDataFetcher(Object model) {
      this.model = model;
    }

    @Override
    public Class<Object> getDataClass() {
      // Data class is the model's runtime class; a null model would fail here.
      return (Class<Object>) model.getClass();
    }

    /**
     * Nothing is acquired, so cleanup and cancel have nothing to undo.
     */
    @Override
    public void cleanup() {
      // nothing to do
    }

    @Override
    public void cancel() {
      // nothing to do
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Object> callback) {
      // Calls back synchronously on the calling thread with the model unchanged.
      callback.onDataReady(model);
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }
}
