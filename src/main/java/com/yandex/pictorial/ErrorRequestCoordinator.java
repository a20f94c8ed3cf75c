package com.yandex.pictorial;

// Glide's ErrorRequestCoordinator: runs a primary request and, once that has failed, its error request.
public final class ErrorRequestCoordinator implements RequestCoordinator, Request2 {
    public final Object requestLock;
    public final RequestCoordinator parent;
    public Request2 primary;
    public Request2 error;

    public ErrorRequestCoordinator(Object requestLock, RequestCoordinator parent) {
        this.requestLock = requestLock;
        this.parent = parent;
    }

    public void setRequests(Request2 primary, Request2 error) {
        this.primary = primary;
        this.error = error;
    }

    @Override
    public boolean canSetImage(Request2 request) {
        synchronized (requestLock) {
            return parent == null || parent.canSetImage(this);
        }
    }

    @Override
    public boolean canNotifyCleared(Request2 request) {
        synchronized (requestLock) {
            return (parent == null || parent.canNotifyCleared(this)) && request == primary;
        }
    }

    @Override
    public void onRequestFailed(Request2 request) {
        synchronized (requestLock) {
            if (request != error) {
                if (!error.isRunning()) {
                    error.begin();
                }
            } else if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public void begin() {
        synchronized (requestLock) {
            if (!primary.isRunning()) {
                primary.begin();
            }
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            return primary.isComplete() || error.isComplete();
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (requestLock) {
            return primary.isCleared() && error.isCleared();
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (requestLock) {
            return primary.isResourceSet() || error.isResourceSet();
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 o) {
        if (o instanceof ErrorRequestCoordinator) {
            ErrorRequestCoordinator other = (ErrorRequestCoordinator) o;
            return primary.isEquivalentTo(other.primary) && error.isEquivalentTo(other.error);
        }
        return false;
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            primary.clear();
            error.clear();
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            return primary.isRunning() || error.isRunning();
        }
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            primary.pause();
            error.pause();
        }
    }
}
