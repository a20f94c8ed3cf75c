/*
 * Continuation base that keeps its coroutine context and caches the form of itself produced by
 * that context's ContinuationInterceptor. intercepted() builds that wrapper on first use and
 * reuses it on later calls. releaseIntercepted() returns the wrapper to the same interceptor and
 * then sets the slot to Unintercepted.INSTANCE.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CoroutineContinuation extends ContinuationImpl {
    @Nullable
    private final CoroutineContext _context;
    @Nullable
    private transient Continuation<Object> intercepted;

    /**
     * Takes the context from completion; a null completion leaves the context null, and
     * getContext() then fails its not-null check.
     */
    public CoroutineContinuation(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public CoroutineContinuation(Continuation completion, CoroutineContext _context) {
        super(completion);
        this._context = _context;
    }

    @Override
    @NotNull
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    @NotNull
    public final Continuation<Object> intercepted() {
        Continuation<Object> result = this.intercepted;
        if (result == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(ContinuationInterceptor.Key);
            // With no interceptor, or when the interceptor returns null, this object serves as its
            // own intercepted form, so the lookup is not repeated.
            if (interceptor == null || (result = interceptor.interceptContinuation(this)) == null) {
                result = this;
            }
            this.intercepted = result;
        }
        return result;
    }

    @Override
    public void releaseIntercepted() {
        CoroutineContext.Element element;
        Continuation<Object> intercepted = this.intercepted;
        // Only a wrapper made by an interceptor is released; an unset slot or a self-reference has
        // nothing to hand back.
        if (!(intercepted == null || intercepted == this)) {
            CoroutineContext context = getContext();
            CoroutineContext coroutineContext = context;
            element = coroutineContext.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }
        this.intercepted = Unintercepted.INSTANCE;
    }
}
