/*
 * Lets Glide load java.net.URL models by wrapping each URL in a GlideUrl and passing it to a
 * delegate loader that builds the actual load data. The nested Factory gets that
 * GlideUrl-to-InputStream delegate from the multi-model factory context when Glide asks for this
 * loader.
 */
package com.yandex.pictorial;

import java.io.InputStream;
import java.net.URL;

public class UrlModelLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelFactoryContext multiFactory) {
            // The delegate comes from the registry, so whatever loader is registered for GlideUrl
            // streams does the actual fetching.
            return new UrlModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }

    public UrlModelLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.delegate = modelLoader;
    }

    @Override
    public boolean canHandle(URL url) {
        return this.acceptsUrl(url);
    }

    public boolean acceptsUrl(URL url) {
        // Every URL is accepted, so canHandle never rejects a model.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(URL url, int i, int i1, Options options) {
        return this.buildUrlLoadData(url, i, i1, options);
    }

    public ModelLoader.LoadData<InputStream> buildUrlLoadData(URL url, int width, int height, Options options) {  // 接受 URL
        GlideUrl glideUrl = new GlideUrl(url);  // 构造 GlideUrl
        // Width, height and options pass through unchanged; only the model type changes.
        return this.delegate.buildLoadData(glideUrl, width, height, options);
    }

}
