/*
 * Tracks a released flag so callers can fail fast: create returns the flag-backed implementation,
 * setReleased sets or clears the flag, and checkReleased throws IllegalStateException while it is
 * true.
 */
package com.yandex.pictorial;

public abstract class Releaser {

    public Releaser() {
    }

    public static Releaser create() {
        return new ReleaserImpl();
    }

    public abstract void checkReleased();

    public abstract void setReleased(boolean z);

    public static class ReleaserImpl extends Releaser {
        /**
         * volatile makes a flag written on one thread visible to checkReleased calls on other
         * threads.
         */
        public volatile boolean released;

        public ReleaserImpl() {
            super();
        }

        @Override // com.yandex.pictorial.Releaser
        public void checkReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override // com.yandex.pictorial.Releaser
        public void setReleased(boolean z) {
            this.released = z;
        }
    }
}
