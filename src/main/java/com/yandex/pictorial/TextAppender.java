/*
 * Appends one value to an Appendable, either through the optional transform or by choosing a
 * method from the value's type.
 */
package com.yandex.pictorial;

import java.io.IOException;

public class TextAppender {
    public static void appendValue(Appendable appendable, Object obj, ValueInvoker transform) throws IOException {
        Intrinsics.checkNotNullParameter(appendable, "<this>");
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(obj));
        } else {
            // Null is passed to append(CharSequence), which by the Appendable contract writes
            // "null"; a Character is appended as a char, and anything else goes through
            // String.valueOf.
            if (obj == null ? true : obj instanceof CharSequence) {
                appendable.append((CharSequence) obj);
            } else if (obj instanceof Character) {
                appendable.append(((Character) obj).charValue());
            } else {
                appendable.append(String.valueOf(obj));
            }
        }
    }
}
