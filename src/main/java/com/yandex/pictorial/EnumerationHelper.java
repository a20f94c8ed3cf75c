/*
 * Adapts a java.util.Enumeration into an Iterator whose hasNext and next delegate straight to the
 * enumeration and whose remove always throws UnsupportedOperationException.
 */
package com.yandex.pictorial;

import java.util.Enumeration;
import java.util.Iterator;

public class EnumerationHelper extends CollectionsHelperBase {

    public static Iterator asIterator(Enumeration enumeration) {
        Intrinsics.checkNotNullParameter(enumeration, "<this>");

        // The local class reads the captured enumeration on each call, so it shares the
        // enumeration's cursor, and it is tagged with ReadOnlyMarker.
        final class EnumerationIterator implements Iterator, ReadOnlyMarker {

            @Override
            public boolean hasNext() {
                return enumeration.hasMoreElements();
            }

            @Override
            public Object next() {
                return enumeration.nextElement();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new EnumerationIterator();
    }
}
