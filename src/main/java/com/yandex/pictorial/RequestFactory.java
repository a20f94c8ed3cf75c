package com.yandex.pictorial;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

// Glide's SingleRequest.obtain as RequestBuilder calls it; each request's load is run by Glide 4.16.
public final class RequestFactory {
    private RequestFactory() {
    }

    public static Request2 obtain(Context context, GlideContext glideContext, Object requestLock, Object model,
                                  Class<?> transcodeClass, BaseRequestOptions<?> requestOptions,
                                  int overrideWidth, int overrideHeight, Priority priority, ImageTarget2 target,
                                  Observable2 targetListener, List<Observable2> requestListeners,
                                  RequestCoordinator coordinator, Glide glide, ResourceLoader transitionFactory,
                                  Executor callbackExecutor) {
        return new SingleRequest(context, requestLock, model, transcodeClass, requestOptions, overrideWidth,
                overrideHeight, priority, target, targetListener, requestListeners, coordinator, glide,
                callbackExecutor);
    }

    enum Status { PENDING, RUNNING, COMPLETE, FAILED, CLEARED }

    static final class SingleRequest implements Request2 {
        final Context context;
        final Object requestLock;
        final Object model;
        final Class<?> transcodeClass;
        final BaseRequestOptions<?> requestOptions;
        final int overrideWidth;
        final int overrideHeight;
        final Priority priority;
        final ImageTarget2 target;
        final Observable2 targetListener;
        final List<Observable2> requestListeners;
        final RequestCoordinator coordinator;
        final Glide glide;
        final Executor callbackExecutor;
        final RangeListener sizeCallback = this::onSizeReady;
        Status status = Status.PENDING;
        DataSource dataSource = DataSource.REMOTE;
        RequestManager requestManager;
        CustomTarget<Object> glideTarget;

        SingleRequest(Context context, Object requestLock, Object model, Class<?> transcodeClass,
                      BaseRequestOptions<?> requestOptions, int overrideWidth, int overrideHeight,
                      Priority priority, ImageTarget2 target, Observable2 targetListener,
                      List<Observable2> requestListeners, RequestCoordinator coordinator, Glide glide,
                      Executor callbackExecutor) {
            this.context = context;
            this.requestLock = requestLock;
            this.model = model;
            this.transcodeClass = transcodeClass;
            this.requestOptions = requestOptions;
            this.overrideWidth = overrideWidth;
            this.overrideHeight = overrideHeight;
            this.priority = priority;
            this.target = target;
            this.targetListener = targetListener;
            this.requestListeners = requestListeners;
            this.coordinator = coordinator;
            this.glide = glide;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void begin() {
            synchronized (requestLock) {
                if (status == Status.RUNNING || status == Status.COMPLETE) {
                    return;
                }
                status = Status.RUNNING;
                if (Util.isValidDimensions(overrideWidth, overrideHeight)) {
                    onSizeReady(overrideWidth, overrideHeight);
                } else {
                    target.getSize(sizeCallback);
                }
                // A result delivered during the calls above must not be covered by the placeholder.
                if (status == Status.RUNNING) {
                    target.onLoadStarted(null);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void onSizeReady(int width, int height) {
            synchronized (requestLock) {
                if (status != Status.RUNNING) {
                    return;
                }
                // Glide's target wants each side positive or SIZE_ORIGINAL.
                glideTarget = new CustomTarget<Object>(width > 0 ? width : Target.SIZE_ORIGINAL,
                        height > 0 ? height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Object resource, Transition<? super Object> transition) {
                        callbackExecutor.execute(() -> onResourceReadyInternal(resource));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callbackExecutor.execute(() -> onLoadFailedInternal(errorDrawable));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                };
                requestManager = glide.getRequestManagerRetriever().get(context);
                requestManager.as((Class<Object>) transcodeClass)
                        .load(model)
                        .apply(requestOptions.options)
                        .priority(com.bumptech.glide.Priority.valueOf(priority.name()))
                        .listener(new RequestListener<Object>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                                           com.bumptech.glide.load.DataSource source,
                                                           boolean isFirstResource) {
                                dataSource = DataSource.valueOf(source.name());
                                return false;
                            }
                        })
                        .into(glideTarget);
            }
        }

        void onResourceReadyInternal(Object resource) {
            synchronized (requestLock) {
                if (status != Status.RUNNING) {
                    return;
                }
                status = Status.COMPLETE;
                if (coordinator != null && !coordinator.canSetImage(this)) {
                    return;
                }
                boolean handled = false;
                if (requestListeners != null) {
                    for (Observable2 listener : requestListeners) {
                        handled |= listener.onResourceReady(resource, model, target, dataSource, true, true);
                    }
                }
                if (targetListener != null) {
                    handled |= targetListener.onResourceReady(resource, model, target, dataSource, true, true);
                }
                if (!handled) {
                    target.onResourceReady(resource, null);
                }
            }
        }

        void onLoadFailedInternal(Drawable errorDrawable) {
            synchronized (requestLock) {
                if (status != Status.RUNNING) {
                    return;
                }
                status = Status.FAILED;
                if (coordinator == null || coordinator.canSetImage(this)) {
                    target.onLoadFailed(errorDrawable);
                }
                if (coordinator != null) {
                    coordinator.onRequestFailed(this);
                }
            }
        }

        @Override
        public void clear() {
            synchronized (requestLock) {
                if (status == Status.CLEARED) {
                    return;
                }
                target.removeCallback(sizeCallback);
                if (glideTarget != null) {
                    requestManager.clear(glideTarget);
                    glideTarget = null;
                }
                status = Status.CLEARED;
                if (coordinator == null || coordinator.canNotifyCleared(this)) {
                    target.onLoadCleared(null);
                }
            }
        }

        @Override
        public void pause() {
            synchronized (requestLock) {
                if (status == Status.RUNNING) {
                    clear();
                }
            }
        }

        @Override
        public boolean isComplete() {
            synchronized (requestLock) {
                return status == Status.COMPLETE;
            }
        }

        @Override
        public boolean isCleared() {
            synchronized (requestLock) {
                return status == Status.CLEARED;
            }
        }

        @Override
        public boolean isResourceSet() {
            return isComplete();
        }

        @Override
        public boolean isRunning() {
            synchronized (requestLock) {
                return status == Status.RUNNING;
            }
        }

        @Override
        public boolean isEquivalentTo(Request2 o) {
            if (!(o instanceof SingleRequest)) {
                return false;
            }
            SingleRequest other = (SingleRequest) o;
            return overrideWidth == other.overrideWidth
                    && overrideHeight == other.overrideHeight
                    && Objects.equals(model, other.model)
                    && transcodeClass.equals(other.transcodeClass)
                    && requestOptions.equals(other.requestOptions)
                    && priority == other.priority
                    && Objects.equals(requestListeners, other.requestListeners);
        }
    }
}
