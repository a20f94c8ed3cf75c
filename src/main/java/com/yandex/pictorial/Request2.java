/*
 * Declares a request lifecycle: begin, pause, clear, plus state and equivalence queries.
 */
package com.yandex.pictorial;

public interface Request2 {
    void begin();

    boolean isComplete();

    boolean isCleared();

    boolean isResourceSet();

    boolean isEquivalentTo(Request2 request2);

    void clear();

    boolean isRunning();

    void pause();
}
