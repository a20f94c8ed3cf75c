/*
 * Chooses how a descriptor is handled. OooO00o replaces a descriptor whose kind is
 * g31.OooO00o.OooO00o with the one w6 finds in the module, and replaces an inline descriptor with
 * its element 0. In both cases the replacement is resolved again, until neither case applies.
 * OooO0O0 maps the resolved kind to an nj1 mode.
 */
package com.yandex.pictorial;

public abstract class oj1 {
    public static final a31 OooO00o(a31 serialDescriptor, q31 serializersModule) {
        f40.OooOO0(serialDescriptor, "<this>");
        f40.OooOO0(serializersModule, "module");
        // If w6 finds nothing, or the resolution returns null, the original descriptor is returned
        // unchanged.
        if (f40.OooO0o0(serialDescriptor.OooO0Oo(), g31.OooO00o.OooO00o)) {
            a31 contextual = w6.OooO0O0(serializersModule, serialDescriptor);
            if (contextual != null) {
                a31 unwrapped = OooO00o(contextual, serializersModule);
                if (unwrapped != null) {
                    serialDescriptor = unwrapped;
                }
            }
        } else if (serialDescriptor.isInline()) {
            serialDescriptor = OooO00o(serialDescriptor.OooO0oo(0), serializersModule);
        }
        return serialDescriptor;
    }

    public static final nj1 OooO0O0(s40 format, a31 serialDescriptor) {
        f40.OooOO0(format, "<this>");
        f40.OooOO0(serialDescriptor, "desc");
        g31 kind = serialDescriptor.OooO0Oo();
        if (kind instanceof fu0) {
            return nj1.POLY_OBJ;
        }
        if (f40.OooO0o0(kind, r71.OooO0O0.OooO00o)) {
            return nj1.LIST;
        }
        if (!f40.OooO0o0(kind, r71.OooO0OO.OooO00o)) {
            return nj1.OBJ;
        }
        // Only kind r71.OooO0OO.OooO00o gets here. Its element 0 is resolved first, and its kind
        // decides between MAP, LIST or an exception. Descriptors built by op report
        // g31.OooO0O0.OooO00o, so they give MAP.
        a31 keyDescriptor = OooO00o(serialDescriptor.OooO0oo(0), format.getSerializersModule());
        g31 keyKind = keyDescriptor.OooO0Oo();
        if ((keyKind instanceof sv0) || f40.OooO0o0(keyKind, g31.OooO0O0.OooO00o)) {
            return nj1.MAP;
        }
        // When the key kind is neither of those, LIST is used only if the format's setting OooO0O0
        // is on. Otherwise the exception built by o50 is thrown.
        if (format.OooO0OO().OooO0O0()) {
            return nj1.LIST;
        }
        throw o50.OooO0OO(keyDescriptor);
    }
}
