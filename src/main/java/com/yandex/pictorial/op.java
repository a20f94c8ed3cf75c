/*
 * A descriptor with a fixed kind, g31.OooO0O0.OooO00o, whose element descriptors come from
 * op$OooO00o through the i80 holder. The holder is read via getValue when an element is first
 * requested. Equality, hashing and text use the name OooO() and the element names.
 */
package com.yandex.pictorial;

public final class op extends bu0 {
    public final g31 OooOOO0;
    public final i80 OooOOO;

    public op(String name, int elementsCount) {
        super(name, null, elementsCount, 2, null);
        f40.OooOO0(name, "name");
        this.OooOOO0 = g31.OooO0O0.OooO00o;
        this.OooOOO = m80.OooO00o(new op$OooO00o(elementsCount, name, this));
    }

    @Override
    public g31 OooO0Oo() {
        return this.OooOOO0;
    }

    @Override
    public a31 OooO0oo(int index) {
        // An index outside 0..elementsCount−1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return OooOo00()[index];
    }

    public final a31[] OooOo00() {
        return (a31[]) this.OooOOO.getValue();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof a31)) {
            return false;
        }
        a31 descriptor = (a31) other;
        // Any a31 can match, not only op, as long as it has the same kind, an equal OooO() name
        // and equal zt0 results.
        return descriptor.OooO0Oo() == g31.OooO0O0.OooO00o && f40.OooO0o0(OooO(), descriptor.OooO()) && f40.OooO0o0(zt0.OooO00o(this), zt0.OooO00o(descriptor));
    }

    @Override
    public int hashCode() {
        // Folds the element names from d31 with a factor of 31, counting null as 0, then mixes in
        // the name's hash. For example, names "A" and "B" give i = (31 + hash("A"))·31 +
        // hash("B"), and the result is nameHash·31 + i.
        int hashCode = OooO().hashCode();
        int i = 1;
        for (String str : (Iterable<String>) d31.OooO0O0(this)) {
            i = (i * 31) + (str != null ? str.hashCode() : 0);
        }
        return (hashCode * 31) + i;
    }

    @Override
    public String toString() {
        // Joins the element names with ", " inside the name and brackets, for example Name(A, B).
        return p3.o00ooo(d31.OooO0O0(this), ", ", OooO() + "(", ")", 0, null, null, 56, null);
    }
}
