/*
 * Keeps a synchronized pool of reusable char arrays and tracks their combined length in size, so
 * that the pooled total stays below BufferLimits.maxTotalSize().
 */
package com.yandex.pictorial;

public class CharArrayPool {
    public final CharArrayDeque pool = new CharArrayDeque();
    public int size;

    public final char[] borrow(int size) {
        char[] cs;
        synchronized (this) {
            cs = (char[]) this.pool.removeLastOrNull();
            if (cs != null) {
                this.size -= cs.length;
            } else {
                cs = null;
            }
        }
        // The requested size is used only when the pool is empty; a pooled array is returned at
        // whatever length it already has.
        return cs != null ? cs : new char[size];
    }

    public final void recycle(char[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        synchronized (this) {
            // An array that would bring the total to or past the limit is dropped instead of
            // pooled.
            if (this.size + array.length < BufferLimits.maxTotalSize()) {
                this.size += array.length;
                this.pool.addLast(array);
            }
            UnitValue unit = UnitValue.INSTANCE;
        }
    }
}
