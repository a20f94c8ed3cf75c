/*
 * Named, labeled suggestion that can test whether it matches a target.
 */
package com.yandex.pictorial;

public interface Suggestion extends Marker2, Matchable, Labeled {
    String getLabel();

    boolean matchesTarget(Object obj);

    String getName();
}
