/*
 * Every public lookup uses one of three helpers. Position indices are checked against a range
 * running from 0 to the list size, element indices against a range running from 0 to the last
 * index, and the fast variant checks nothing. Out-of-range checked inputs throw
 * IndexOutOfBoundsException.
 */
package com.yandex.pictorial;

import java.util.List;

// Maps indices of a list to the matching indices of its reversed view
public class ListIndices extends CollectionHelpers {
    /**
     * For a list of size 5, position 2 maps to 5 - 2 = 3.
     */
    public static final int positionFromEnd(List<?> list, int n) {
        return checkedPositionFromEnd(list, n);
    }

    public static final int elementFromEnd(List<?> list, int n) {
        return checkedElementFromEnd(list, n);
    }

    public static final int elementFromEndFast(List<?> list, int n) {
        return elementFromEndUnchecked(list, n);
    }

    public static final int checkedPositionFromEnd(List<?> list, int n) {
        if (new IntegerRange(0, list.size()).contains(n)) {
            return list.size() - n;
        }
        throw new IndexOutOfBoundsException("Position index " + n + " must be in range [" + new IntegerRange(0, list.size()) + "].");
    }

    /**
     * With a last index of 4, element 1 maps to 4 - 1 = 3.
     */
    public static final int checkedElementFromEnd(List<?> list, int n) {
        if (new IntegerRange(0, CollectionUtils.lastIndex(list)).contains(n)) {
            return CollectionUtils.lastIndex(list) - n;
        }
        throw new IndexOutOfBoundsException("Element index " + n + " must be in range [" + new IntegerRange(0, CollectionUtils.lastIndex(list)) + "].");
    }

    /**
     * Null-checks the list under the name "<this>", then wraps it in a ReversedListView.
     */
    public static List asReversedList(List list) {
        NullChecks.checkParameter(list, "<this>");
        return new ReversedListView(list);
    }

    /**
     * There is no range check here, so with a last index of 4 an n of 6 gives -2.
     */
    public static final int elementFromEndUnchecked(List<?> list, int n) {
        return CollectionUtils.lastIndex(list) - n;
    }
}
