/*
 * Pairs a Java Class with a module name behind the p2 interface; OooO0Oo returns the class, and
 * equals, hashCode and toString work from the class alone, so the module name never affects
 * comparison or printing.
 */
package com.yandex.laz;

import com.yandex.pictorial.f40;

public final class jr0 implements p2 {
    public final Class OooO0O0;
    public final String OooO0OO;

    public jr0(Class jClass, String moduleName) {
        f40.OooOO0(jClass, "jClass");
        f40.OooOO0(moduleName, "moduleName");
        OooO0O0 = jClass;
        OooO0OO = moduleName;
    }

    @Override
    public Class OooO0Oo() {
        return OooO0O0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof jr0 && f40.OooO0o0(OooO0Oo(), ((jr0) other).OooO0Oo());
    }

    @Override
    public int hashCode() {
        return OooO0Oo().hashCode();
    }

    @Override
    public String toString() {
        return OooO0Oo().toString() + " (Kotlin reflection is not available)";
    }
}
