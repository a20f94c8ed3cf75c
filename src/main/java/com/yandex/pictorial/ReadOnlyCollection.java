/*
 * Combines the raw Collection interface with the ReadOnlyMarker tag.
 */
package com.yandex.pictorial;

import java.util.Collection;

public interface ReadOnlyCollection extends Collection, ReadOnlyMarker {
}
