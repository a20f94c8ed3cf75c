package com.yandex.pictorial;

// Glide's RequestListener as the request copies hold it; returning true means the listener handled the resource.
public interface Observable2 {
    boolean onResourceReady(Object result, Object model, ImageTarget2 target, DataSource dataSource,
                            boolean isFirstResource, boolean isLastResource);
}
