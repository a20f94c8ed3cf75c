/*
 * Reuses Poolable items through a queue: acquire takes a queued item or builds one with
 * createItem, and release requeues an item only while fewer than 20 wait.
 */
package com.yandex.pictorial;

import com.yandex.laz.Poolable;
import java.util.Queue;

public abstract class ObjectPool {
    public final Queue pool = Util.createQueue(20);

    public abstract Poolable createItem();

    public Poolable acquire() {
        Poolable item = (Poolable) pool.poll();

        if (item == null) {
            item = createItem();
        }

        return item;
    }

    public void release(Poolable item) {
        if (pool.size() < 20) {
            pool.offer(item);
        }
    }
}
