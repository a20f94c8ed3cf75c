/*
 * Holds a matched text value together with its index range as an immutable pair, compared on both
 * fields.
 */
package com.yandex.pictorial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MatchGroup {
    @NonNull
    public final String value;
    @NonNull
    public final IndexRange range;

    public MatchGroup(@NonNull String value, @NonNull IndexRange range) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(range, "range");
        this.value = value;
        this.range = range;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatchGroup)) {
            return false;
        }
        MatchGroup that = (MatchGroup) other;
        // Equality requires both value and range to match; the instanceof check already rejects
        // null and other types.
        if (!Intrinsics.areEqual(value, that.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(range, that.range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as value*31+range, so equal groups hash equally.
        return value.hashCode() * 31 + range.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MatchGroup(value=");
        builder.append(value);
        builder.append(", range=");
        builder.append(range);
        // Produces text such as MatchGroup(value=ab, range=...), using range's own toString.
        builder.append(')');
        return builder.toString();
    }
}
