/*
 * Tracks resources currently in use by key through weak references, so an entry lapses once
 * callers drop the resource object. A background thread started by the constructor blocks on the
 * reference queue and, for each collected entry, removes it from the map and, if its inner
 * resource was kept, rewraps that resource and hands it to the resource listener. activate,
 * deactivate and get change the map under this object's lock. setResourceListener must be called
 * before any cacheable entry is collected, because cleanup calls the listener directly.
 */
package com.yandex.pictorial;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActiveResources {

    /**
     * Holds at most one reference per key and is guarded by this object's lock.
     */
    public final Map<DigestKey, ResourceWeakReference> activeResources =
            new HashMap<DigestKey, ResourceWeakReference>();
    public final ReferenceQueue<EngineResource> resourceQueue = new ReferenceQueue<EngineResource>();
    public final boolean activeEnabled;
    public final Executor monitorExecutor;
    /**
     * The loop reads this flag only at the top of each iteration, so a thread blocked in remove()
     * keeps waiting until something is enqueued.
     */
    public volatile boolean shutdown;
    public EngineResource.ResourceListener resourceListener;

    /**
     * Runs the polling loop on one dedicated thread at background priority.
     */
    public ActiveResources(boolean activeEnabled) {
        this(
                activeEnabled,
                java.util.concurrent.Executors.newSingleThreadExecutor(
                        new DefaultThreadFactory()));
    }

    public ActiveResources(boolean activeEnabled, Executor monitorExecutor) {
        this.activeEnabled = activeEnabled;
        this.monitorExecutor = monitorExecutor;
        // Polling starts at construction, so the loop occupies the executor's thread for as long
        // as it runs.
        monitorExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        cleanReferenceQueue();
                    }
                });
    }

    /**
     * Replacing a key resets the old reference: activating K with A and then with B leaves only B
     * mapped, and A loses its kept resource.
     */
    public synchronized void activate(DigestKey key, EngineResource resource) {
        ResourceWeakReference toPut =
                new ResourceWeakReference(key, resource, resourceQueue, activeEnabled);
        ResourceWeakReference removed = activeResources.put(key, toPut);
        if (removed != null) {
            removed.reset();
        }
    }

    public void cleanReferenceQueue() {
        while (!shutdown) {
            try {
                ResourceWeakReference ref =
                        (ResourceWeakReference) resourceQueue.remove();
                cleanupActiveReference(ref);
            } catch (InterruptedException e) {
                // Restore the interrupt flag and keep polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void cleanupActiveReference(ResourceWeakReference ref) {
        Resource resource;
        synchronized (this) {
            // Runs under the lock so that the map removal and the read of the kept resource are
            // consistent with activate and deactivate.
            activeResources.remove(ref.key);

            resource = ref.resource;
            // Returns early for non-cacheable entries and for references already reset, so a
            // replaced or deactivated entry is never handed to the listener.
            if (!ref.isCacheable || resource == null) {
                return;
            }
        }

        // Runs outside the lock; the new wrapper is cacheable but not recyclable, and the listener
        // decides what happens to it.
        EngineResource newResource = new EngineResource(
                resource, /*isCacheable=*/ true, /*isRecyclable=*/ false, ref.key, resourceListener);
        resourceListener.onResourceReleased(ref.key, newResource);
    }

    public synchronized void deactivate(DigestKey key) {
        ResourceWeakReference removed = activeResources.remove(key);
        if (removed != null) {
            removed.reset();
        }
    }

    public void setResourceListener(EngineResource.ResourceListener listener) {
        // Takes the listener's monitor before this object's.
        synchronized (listener) {
            synchronized (this) {
                resourceListener = listener;
            }
        }
    }

    public synchronized EngineResource get(DigestKey key) {
        ResourceWeakReference activeRef = activeResources.get(key);
        if (activeRef == null) {
            return null;
        }

        // If the referent is already collected, cleanup runs now instead of waiting for the queue,
        // and null is returned.
        EngineResource active = activeRef.get();
        if (active == null) {
            cleanupActiveReference(activeRef);
        }
        return active;
    }

    public static final class ResourceWeakReference extends WeakReference<EngineResource> {
        public final DigestKey key;
        public final boolean isCacheable;

        /**
         * Strong reference that outlives the collected referent; it is non-null only when the
         * referent is cacheable and retention is enabled.
         */
        public Resource resource;

        public ResourceWeakReference(
                DigestKey key,
                EngineResource referent,
                ReferenceQueue<? super EngineResource> queue,
                boolean isActiveResourceRetentionAllowed) {
            super(referent, queue);
            this.key = (DigestKey) Preconditions.checkNotNull(key);
            this.resource =
                    referent.isCacheable() && isActiveResourceRetentionAllowed
                            ? (Resource) Preconditions.checkNotNull(referent.getResource()) : null;
            isCacheable = referent.isCacheable();
        }

        /**
         * Drops the kept resource and the referent together, so later cleanup of this reference
         * returns early.
         */
        public void reset() {
            resource = null;
            clear();
        }
    }
}
