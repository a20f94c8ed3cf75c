/*
 * Names every thread "glide-active-resources" and wraps its task so it runs at background
 * priority.
 */
package com.yandex.pictorial;

import java.util.concurrent.ThreadFactory;

public class DefaultThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(
                new PriorityRunnable(this, r), "glide-active-resources");
    }
}
