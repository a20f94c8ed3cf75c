/*
 * Builds image load requests and attaches them to targets. Request options come from
 * BaseRequestOptions; this class adds the model, transcode class, transition options, listeners,
 * and optional thumbnail and error builders. The into methods call buildRequest, which descends
 * through buildRequestRecursive, buildThumbnailRequest and obtainRequest to RequestFactory. The
 * result is a tree: an error coordinator above thumbnail coordinators above single requests, all
 * sharing one lock object. The target then either keeps an equivalent earlier request or has it
 * cleared and replaced, with the new one tracked by the request manager. load and
 * addRequestListener work on a clone when auto-clone is enabled. clone deep-copies the nested
 * builders and the listener list.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.OooO00o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public class RequestBuilder extends BaseRequestOptions<RequestBuilder> implements Cloneable {
    public final Context context;
    public final RequestManagerBase requestManager;
    public final Class transcodeClass;
    public final OooO00o glide;
    public final GlideContext glideContext;

    /**
     * Starts as the request manager's default for transcodeClass. Its state is handed to every
     * request built from this builder.
     */
    @NonNull
    public StateObject transitionOptions;
    /**
     * Set only through loadGeneric. A null model is allowed; isModelSet is what tells "loaded
     * null" apart from "never loaded".
     */
    @Nullable
    public Object model;
    /**
     * Created on the first non-null listener. The same list reference is passed to every request
     * this builder builds.
     */
    @Nullable
    public List requestListeners;
    /**
     * Nested builder whose own request tree becomes the thumbnail branch under a
     * ThumbnailRequestCoordinator. It takes precedence over thumbnailMultiplier.
     */
    @Nullable
    public RequestBuilder thumbnailBuilder;
    /**
     * When set, its request tree is paired with the main request under an ErrorRequestCoordinator,
     * which becomes the root of the tree.
     */
    @Nullable
    public RequestBuilder errorBuilder;
    /**
     * Used only when no thumbnailBuilder is set. It scales a clone of the options through
     * sizeMultiplier to make the thumbnail request.
     */
    @Nullable
    public Float thumbnailMultiplier;

    public boolean isModelSet;
    /**
     * Read on a thumbnail builder. When it is true, the thumbnail takes the parent's transition
     * options instead of its own. It defaults to true.
     */
    public boolean isTransitionSet = true;
    /**
     * True only while this builder is building its thumbnail branch. Re-entering
     * buildThumbnailRequest while it is set means the builder has become its own thumbnail.
     */
    public boolean isThumbnailBuilding;

    
    public RequestBuilder(OooO00o glide, RequestManagerBase requestManager, Class<?> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        // transitionOptions and glideContext are set before the defaults below are applied, so the
        // default listeners and options are layered onto a complete builder.
        this.transitionOptions = requestManager.getDefaultTransitionOptions(transcodeClass);
        this.glideContext = glide.OooO();

        // Each default listener goes through addRequestListener, which skips nulls. The manager's
        // default options are then merged in through apply.
        this.applyRequestListeners(requestManager.getDefaultRequestListeners());
        this.apply(requestManager.getDefaultRequestOptions());
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (object instanceof RequestBuilder) {
            RequestBuilder other = (RequestBuilder) object;
            // Compares all builder state plus the superclass options. context, glide and
            // isThumbnailBuilding are left out. Nested builders are compared recursively through
            // their own equals.
            return super.equals(other)
                    && Objects.equals(transcodeClass, other.transcodeClass)
                    && transitionOptions.equals(other.transitionOptions)
                    && Objects.equals(model, other.model)
                    && Objects.equals(requestListeners, other.requestListeners)
                    && Objects.equals(thumbnailBuilder, other.thumbnailBuilder)
                    && Objects.equals(errorBuilder, other.errorBuilder)
                    && Objects.equals(thumbnailMultiplier, other.thumbnailMultiplier)
                    && isTransitionSet == other.isTransitionSet
                    && isModelSet == other.isModelSet;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, one after another into the running hash, so
        // equal builders hash equally.
        int result = super.hashCode();
        result = Util.hashObject(transcodeClass, result);
        result = Util.hashObject(transitionOptions, result);
        result = Util.hashObject(model, result);
        result = Util.hashObject(requestListeners, result);
        result = Util.hashObject(thumbnailBuilder, result);
        result = Util.hashObject(errorBuilder, result);
        result = Util.hashObject(thumbnailMultiplier, result);
        result = Util.hashBoolean(isTransitionSet, result);
        result = Util.hashBoolean(isModelSet, result);
        return result;
    }

    public final RequestBuilder loadGeneric(Object model) {
        // With auto-clone on, the model is set on a copy and this builder is left unchanged.
        // Callers must use the returned builder.
        if (this.isAutoCloneEnabled()) {
            return this.clone().loadGeneric(model);
        }
        this.model = model;
        this.isModelSet = true;
        return (RequestBuilder) this.selfOrThrowIfLocked();
    }


    public RequestBuilder loadString(String fileUrl) {
        return loadGeneric(fileUrl);
    }

    public RequestBuilder loadFile(File file) {
        return loadGeneric(file);
    }

    public RequestBuilder loadModel(Object model) {
        return loadGeneric(model);
    }

    /**
     * All load overloads end in loadGeneric, which sets model and isModelSet.
     */
    public RequestBuilder load(String string) {
        return loadString(string);
    }

    public RequestBuilder load(File file) {
        return loadFile(file);
    }

    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    public RequestBuilder listener(Observable2 requestListener) {
        return addRequestListener(requestListener);
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder addRequestListener(Observable2 listener) {
        if (this.isAutoCloneEnabled()) {
            return this.clone().addRequestListener(listener);
        }
        // A null listener is ignored. Adding the same listener twice stores it twice, because the
        // list is a plain ArrayList.
        if (listener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(listener);
        }
        return (RequestBuilder) this.selfOrThrowIfLocked();
    }

    
    public final Request2 buildRequest(
            ImageTarget2 target,
            @Nullable Observable2 requestListener,
            BaseRequestOptions requestOptions,
            Executor callbackExecutor) {
        // A fresh Object is the lock shared by every request in the tree. The root has no parent
        // coordinator. Priority and override size come from the options passed in, which may
        // differ from this builder's own.
        return buildRequestRecursive(
                new Object(),
                target,
                requestListener,
            /*parentCoordinator=*/ null,
                transitionOptions,
                requestOptions.getPriority(),
                requestOptions.getOverrideWidth(),
                requestOptions.getOverrideHeight(),
                requestOptions,
                callbackExecutor);
    }

    public final Priority getThumbnailPriority(@NonNull Priority requestPriority) {
        // Raises the priority by one step and caps it at IMMEDIATE, so LOW becomes NORMAL and
        // NORMAL becomes HIGH. This lets the thumbnail be scheduled ahead of the full image.
        switch (requestPriority) {
            case LOW: return Priority.NORMAL;
            case NORMAL: return Priority.HIGH;
            case HIGH:
            case IMMEDIATE: return Priority.IMMEDIATE;
            default:
                throw new IllegalArgumentException("unknown priority: " + getPriority());
        }
    }

    
    public final Request2 buildRequestRecursive(
            Object requestLock,
            ImageTarget2 target,
            @Nullable Observable2 targetListener,
            @Nullable RequestCoordinator parentCoordinator,
            StateObject transitionOptions,
            Priority priority,
            int overrideWidth,
            int overrideHeight,
            BaseRequestOptions requestOptions,
            Executor callbackExecutor) {
        ErrorRequestCoordinator errorRequestCoordinator = null;
        // The error coordinator becomes the parent of both branches, so the main tree is built
        // under it before the error request exists.
        if (errorBuilder != null) {
            // The error coordinator becomes the parent of the main request and the error request.
            errorRequestCoordinator = new ErrorRequestCoordinator(requestLock, parentCoordinator);
            parentCoordinator = errorRequestCoordinator;
        }

        Request2 mainRequest =
                buildThumbnailRequest(
                        requestLock,
                        target,
                        targetListener,
                        parentCoordinator,
                        transitionOptions,
                        priority,
                        overrideWidth,
                        overrideHeight,
                        requestOptions,
                        callbackExecutor);

        if (errorRequestCoordinator == null) {
            return mainRequest;
        }

        int errorOverrideWidth = errorBuilder.getOverrideWidth();
        int errorOverrideHeight = errorBuilder.getOverrideHeight();
        // If the main request has a usable override size and the error builder has none, the error
        // request inherits it. For example, main 200x100 with no error override gives an error
        // request of 200x100.
        if (Util.isValidDimensions(overrideWidth, overrideHeight) && !errorBuilder.isValidOverride()) {
            errorOverrideWidth = requestOptions.getOverrideWidth();
            errorOverrideHeight = requestOptions.getOverrideHeight();
        }
        // Copied into a local so the recursive call below runs on the error builder itself. Its
        // own model, listeners, thumbnail and error builders then shape the error branch.
        RequestBuilder errorBuilder = this.errorBuilder;
        Request2 errorRequest =
                errorBuilder.buildRequestRecursive(
                        requestLock,
                        target,
                        targetListener,
                        errorRequestCoordinator,
                        errorBuilder.transitionOptions,
                        errorBuilder.getPriority(),
                        errorOverrideWidth,
                        errorOverrideHeight,
                        errorBuilder,
                        callbackExecutor);
        // Both children are attached only after both exist. The coordinator, not the main request,
        // is returned as the root.
        errorRequestCoordinator.setRequests(mainRequest, errorRequest);
        return errorRequestCoordinator;
    }

    
    public final Request2 buildThumbnailRequest(
            Object requestLock,
            ImageTarget2 target,
            @Nullable Observable2 targetListener,
            @Nullable RequestCoordinator parentCoordinator,
            StateObject transitionOptions,
            Priority priority,
            int overrideWidth,
            int overrideHeight,
            BaseRequestOptions requestOptions,
            Executor callbackExecutor) {
        if (thumbnailBuilder != null) {
            // Recursive case: contains a potentially recursive thumbnail request builder.
            if (isThumbnailBuilding) {
                throw new IllegalStateException(
                        "You cannot use a request as both the main request and a thumbnail, "
                                + "consider using clone() on the request(s) passed to thumbnail()");
            }

            StateObject thumbTransitionOptions = thumbnailBuilder.transitionOptions;
            if (thumbnailBuilder.isTransitionSet) {
                thumbTransitionOptions = transitionOptions;
            }

            // An explicit thumbnail priority wins. Otherwise the thumbnail runs one step above the
            // main request, so main NORMAL gives a HIGH thumbnail.
            Priority thumbPriority =
                    thumbnailBuilder.isPrioritySet()
                            ? thumbnailBuilder.getPriority()
                            : getThumbnailPriority(priority);

            int thumbOverrideWidth = thumbnailBuilder.getOverrideWidth();
            int thumbOverrideHeight = thumbnailBuilder.getOverrideHeight();
            // Same inheritance as the error branch: a thumbnail builder without its own override
            // takes the main request's override size.
            if (Util.isValidDimensions(overrideWidth, overrideHeight)
                    && !thumbnailBuilder.isValidOverride()) {
                thumbOverrideWidth = requestOptions.getOverrideWidth();
                thumbOverrideHeight = requestOptions.getOverrideHeight();
            }

            ThumbnailRequestCoordinator coordinator = new ThumbnailRequestCoordinator(requestLock, parentCoordinator);
            Request2 fullRequest =
                    obtainRequest(
                            requestLock,
                            target,
                            targetListener,
                            requestOptions,
                            coordinator,
                            transitionOptions,
                            priority,
                            overrideWidth,
                            overrideHeight,
                            callbackExecutor);
            // The flag is set only around the recursive call, so a cycle back to this builder
            // trips the check above instead of recursing forever.
            isThumbnailBuilding = true;
            // Recursively generate thumbnail requests.
            Request2 thumbRequest =
                    thumbnailBuilder.buildRequestRecursive(
                            requestLock,
                            target,
                            targetListener,
                            coordinator,
                            thumbTransitionOptions,
                            thumbPriority,
                            thumbOverrideWidth,
                            thumbOverrideHeight,
                            thumbnailBuilder,
                            callbackExecutor);
            isThumbnailBuilding = false;
            coordinator.setRequests(fullRequest, thumbRequest);
            return coordinator;
        } else if (thumbnailMultiplier != null) {
            // Base case: thumbnail multiplier generates a thumbnail request, but cannot recurse.
            ThumbnailRequestCoordinator coordinator = new ThumbnailRequestCoordinator(requestLock, parentCoordinator);
            Request2 fullRequest =
                    obtainRequest(
                            requestLock,
                            target,
                            targetListener,
                            requestOptions,
                            coordinator,
                            transitionOptions,
                            priority,
                            overrideWidth,
                            overrideHeight,
                            callbackExecutor);
            // Options are cloned so the full request keeps the original size. For example, a
            // multiplier of 0.25 gives the thumbnail a quarter of the size. The thumbnail keeps
            // the full request's override size and transition.
            BaseRequestOptions thumbnailOptions =
                    requestOptions.clone().sizeMultiplier(this.thumbnailMultiplier);
            Request2 thumbnailRequest =
                    obtainRequest(
                            requestLock,
                            target,
                            targetListener,
                            thumbnailOptions,
                            coordinator,
                            transitionOptions,
                            getThumbnailPriority(priority),
                            overrideWidth,
                            overrideHeight,
                            callbackExecutor);

            coordinator.setRequests(fullRequest, thumbnailRequest);
            return coordinator;
        } else {
            // Base case: no thumbnail.
            return obtainRequest(
                    requestLock,
                    target,
                    targetListener,
                    requestOptions,
                    parentCoordinator,
                    transitionOptions,
                    priority,
                    overrideWidth,
                    overrideHeight,
                    callbackExecutor);
        }
    }

    public final Request2 obtainRequest(
            Object requestLock,
            ImageTarget2 target,
            Observable2 targetListener,
            BaseRequestOptions requestOptions,
            RequestCoordinator coordinator,
            StateObject transitionOptions,
            Priority priority,
            int overrideWidth,
            int overrideHeight,
            Executor callbackExecutor) {

        // Every leaf request uses the model, transcode class and listener list of the builder this
        // is called on. In the thumbnailBuilder branch that is the thumbnail builder; in the
        // multiplier branch it is this builder.
        return RequestFactory.obtain(
                context,
                glideContext,
                requestLock,
                model,
                transcodeClass,
                requestOptions,
                overrideWidth,
                overrideHeight,
                priority,
                target,
                targetListener,
                requestListeners,
                coordinator,
                glideContext.OooO0o(),
                transitionOptions.getState(),
                callbackExecutor);
    }

    public final boolean isSkippableRequest(BaseRequestOptions<?> options, Request2 request) {
        // A previous request is discarded rather than reused only when the new options disallow
        // memory caching and that request has already completed. Such a finished load is then run
        // again.
        return !options.isMemoryCacheable() && request.isComplete();
    }

    
    @Override
    public RequestBuilder apply(BaseRequestOptions other) {
        // Null options are rejected before the superclass merges them.
        Preconditions.checkNotNull(other);
        return (RequestBuilder) super.apply(other);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public RequestBuilder clone() {
        // Deep-copies the mutable parts: transition options, the listener list (the listeners
        // themselves are shared) and the thumbnail and error builders, recursively. Changing the
        // clone then leaves the original unchanged.
        RequestBuilder result = (RequestBuilder) super.clone();
        result.transitionOptions = result.transitionOptions.clone();
        if (result.requestListeners != null) {
            result.requestListeners = new ArrayList<>(result.requestListeners);
        }
        if (result.thumbnailBuilder != null) {
            result.thumbnailBuilder = result.thumbnailBuilder.clone();
        }
        if (result.errorBuilder != null) {
            result.errorBuilder = result.errorBuilder.clone();
        }
        return result;
    }

    public ImageTarget2 intoTarget(ImageTarget2 target) {
        // Callbacks are delivered on the main executor.
        return intoTargetWithListener(target, /*targetListener=*/ null, AppExecutors.getMainExecutor());
    }

    public final ImageTarget2 intoTargetInternal(@NonNull ImageTarget2 target,
                                             @Nullable Observable2 targetListener,
                                             BaseRequestOptions options, Executor callbackExecutor) {
        Preconditions.checkNotNull(target);
        // Only a load call satisfies this. A null model passed to load still counts as set.
        if (!this.isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }

        Request2 request = buildRequest(target, targetListener, options, callbackExecutor);
        Request2 previous = target.getRequest();

        // An equivalent, non-skippable previous request is kept and restarted if it is not
        // running. The freshly built request is then dropped.
        if (request.isEquivalentTo(previous) && !isSkippableRequest(options, previous)) {
            // Keep the previous equivalent request, restarting it unless it is still running.
            if (!Preconditions.checkNotNull(previous).isRunning()) {
                previous.begin();
            }
            return target;
        }

        // requestManager.clear runs while the target still holds the old request. Only afterwards
        // does setRequest attach the new request, which is then tracked.
        requestManager.clear(target);
        target.setRequest(request);
        requestManager.track(target, request);
        return target;
    }

    
    public ImageTarget2 intoTargetWithListener(@NonNull ImageTarget2 target,
                                                @Nullable Observable2 requestListener,
                                                @NonNull Executor callbackExecutor) {
        return intoTargetInternal(target, requestListener, /*options=*/ this, callbackExecutor);
    }

    /**
     * Loads into the given view, adjusting the options to the view's scale type
     * unless a transformation was already set.
     */
    public ImageViewTargetBase intoImageView(@NonNull ImageView view) {
        // Must be called on the main thread.
        Util.assertMainThread();
        Preconditions.checkNotNull(view);

        BaseRequestOptions<?> requestOptions = this;
        // The scale type adds a transformation only when none is set and transformations are
        // allowed. Changes go to a clone, so this builder's own options stay unchanged. FIT_XY
        // maps to center-inside, and CENTER, MATRIX and any other type add nothing.
        if (!isTransformationSet()) {
            if (isTransformationAllowed() && view.getScaleType() != null) {
                switch (view.getScaleType()) {
                    case CENTER_CROP:
                        requestOptions = requestOptions.clone().optionalCenterCrop();
                        break;
                    case CENTER_INSIDE:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        requestOptions = requestOptions.clone().optionalFitCenter();
                        break;
                    case FIT_XY:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case CENTER:
                    case MATRIX:
                    default:
                        // Do nothing.
                }
            }
        }

        ImageViewTargetBase target =
                glideContext.buildImageViewTarget(view, transcodeClass);

        // The possibly cloned options drive the request. Model, listeners and nested builders
        // still come from this builder.
        return (ImageViewTargetBase) intoTargetInternal(target, /*targetListener=*/ null, requestOptions, AppExecutors.getMainExecutor());
    }

    public final void applyRequestListeners(List<Observable2> requestListeners) {
        // A null list throws NullPointerException here, while null entries are skipped by
        // addRequestListener.
        for (Observable2 requestListener : requestListeners) {
            addRequestListener(requestListener);
        }
    }

    /**
     * Shared preset: disk-cache strategy DATA, LOW priority, and memory cache skipped.
     */
    public static final Options2 DEFAULT_REQUEST_OPTIONS =
            new Options2()
                    .diskCacheStrategy(CacheStrategy.DATA)
                    .priority(Priority.LOW)
                    .skipMemoryCache(true);

}
