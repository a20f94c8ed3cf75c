/*
 * Abstract base for targets: subclasses must handle onResourceReady, while onResult is an empty
 * hook they may override.
 */
package com.yandex.pictorial;

public abstract class BaseTarget implements Observable2 {
    public abstract boolean onResourceReady(Object result, Object model, ImageTarget2 target, DataSource dataSource,
                                            boolean isFirstResource, boolean isLastResource);

    public void onResult(Object result) {
    }
}
