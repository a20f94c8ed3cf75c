/*
 * Narrows a collection to Map.Entry elements. contains and remove return false for anything else
 * without asking the subclass, and entries go to OooO0Oo or to the parent's remove.
 */
package com.yandex.pictorial;

import java.util.Map;

public abstract class oo000o extends o0Oo0oo {
    public abstract boolean OooO0Oo(Map.Entry element);

    /**
     * Passes the element to f40 with the label "element" before the subclass check, so contains
     * runs through this path too.
     */
    public final boolean OooO00o(Map.Entry element) {
        f40.OooOO0(element, "element");
        return OooO0Oo(element);
    }

    public boolean OooO0o0(Map.Entry entry) {
        return super.remove(entry);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            return OooO00o((Map.Entry) obj);
        }
        return false;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof Map.Entry) {
            return OooO0o0((Map.Entry) obj);
        }
        return false;
    }
}
