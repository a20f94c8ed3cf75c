package com.yandex.pictorial;

// Glide's ThumbnailRequestCoordinator: runs a full request and a thumbnail shown only until the full one has its image.
public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request2 {
    public final Object requestLock;
    public final RequestCoordinator parent;
    public Request2 full;
    public Request2 thumb;

    public ThumbnailRequestCoordinator(Object requestLock, RequestCoordinator parent) {
        this.requestLock = requestLock;
        this.parent = parent;
    }

    public void setRequests(Request2 full, Request2 thumb) {
        this.full = full;
        this.thumb = thumb;
    }

    @Override
    public boolean canSetImage(Request2 request) {
        synchronized (requestLock) {
            return (parent == null || parent.canSetImage(this)) && (request == full || !full.isResourceSet());
        }
    }

    @Override
    public boolean canNotifyCleared(Request2 request) {
        synchronized (requestLock) {
            return (parent == null || parent.canNotifyCleared(this)) && request == full;
        }
    }

    @Override
    public void onRequestFailed(Request2 request) {
        if (request == full && parent != null) {
            parent.onRequestFailed(this);
        }
    }

    @Override
    public void begin() {
        synchronized (requestLock) {
            if (!full.isComplete() && !thumb.isRunning()) {
                thumb.begin();
            }
            if (!full.isRunning()) {
                full.begin();
            }
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            return full.isComplete();
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (requestLock) {
            return full.isCleared();
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (requestLock) {
            return full.isResourceSet() || thumb.isResourceSet();
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 o) {
        if (o instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator) o;
            return full.isEquivalentTo(other.full) && thumb.isEquivalentTo(other.thumb);
        }
        return false;
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            thumb.clear();
            full.clear();
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            return full.isRunning();
        }
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            thumb.pause();
            full.pause();
        }
    }
}
