/*
 * Holds a value computed on first use, where racing threads may each run the initializer but only
 * one result is ever published. The value field starts at the PlaceholderHolder sentinel, and a
 * compare-and-set from that sentinel decides the winner. Every caller, including threads that lose
 * the race, then returns the winner's value.
 */
package com.yandex.pictorial;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class PublicationLazyImpl implements LazyValue, Serializable {

    public static final AtomicReferenceFieldUpdater valueUpdater;
    public volatile ValueProvider initializer;
    // Field name is looked up by valueUpdater
    public volatile Object OooO0OO;
    public final Object initialValue;
    public static final Companion Companion;

    static {
        Companion = new Companion(null);
        // newUpdater finds the field by its name, so renaming or retyping that field makes class
        // initialization fail.
        valueUpdater = AtomicReferenceFieldUpdater.newUpdater(PublicationLazyImpl.class, Object.class, "OooO0OO");
    }

    public PublicationLazyImpl(ValueProvider initializer) {
        Checks.checkNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.initialValue = this.OooO0OO = PlaceholderHolder.INSTANCE;
    }

    @Override
    public Object getValue() {
        PlaceholderHolder placeholder = PlaceholderHolder.INSTANCE;
        Object current = this.OooO0OO;
        // Fast path: once the sentinel has been replaced, the stored value is returned without
        // touching the initializer.
        if (current != placeholder) return current;
        // A null initializer means another thread has already won; it cleared the initializer only
        // after its compare-and-set, so the fallback read below sees the published value.
        ValueProvider provider = this.initializer;
        if (provider != null) {
            // Several threads may reach this call together, so the provider can run more than
            // once; a losing thread's result is simply discarded.
            Object newValue = provider.invoke();
            boolean done = valueUpdater.compareAndSet(this, placeholder, newValue);
            if (done) {
                // Only the winning thread drops the initializer, which releases the provider and
                // whatever it refers to.
                this.initializer = null;
                return newValue;
            }
        }

        // A thread that lost the race returns the value the winner stored.
        return this.OooO0OO;
    }

    @Override
    public boolean isInitialized() {
        return (this.OooO0OO != PlaceholderHolder.INSTANCE ? true : false);
    }

    @Override
    public String toString() {
        // Checks isInitialized first, so printing a value that has not been computed yet never
        // runs the initializer.
        return (this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
