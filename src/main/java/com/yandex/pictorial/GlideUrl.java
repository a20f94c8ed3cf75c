package com.yandex.pictorial;

import java.net.URL;

// Glide's GlideUrl as UrlModelLoader wraps a URL in it; Glide 4.16's GlideUrl holds it.
public class GlideUrl extends com.bumptech.glide.load.model.GlideUrl {
    public GlideUrl(URL url) {
        super(url);
    }
}
