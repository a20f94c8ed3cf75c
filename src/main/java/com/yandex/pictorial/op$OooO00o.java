/*
 * Builds op's element descriptors on request.
 */
package com.yandex.pictorial;

public final class op$OooO00o extends g80 implements iv {
    public final int val$OooO0O0;
    public final String val$OooO0OO;
    public final op val$OooO0Oo;

    public op$OooO00o(int elementsCount, String name, op descriptor) {
        super(0);
        val$OooO0O0 = elementsCount;
        val$OooO0OO = name;
        val$OooO0Oo = descriptor;
    }

    /**
     * Creates one descriptor per element, named as the owner's name, a dot, then op.OooO0o(index).
     * For example, name "Color" with OooO0o(0) returning "RED" gives "Color.RED". Each uses kind
     * r71.OooO0o.OooO00o and has no child descriptors.
     */
    @Override
    public final a31[] invoke() {
        int count = val$OooO0O0;
        a31[] descriptors = new a31[count];
        for (int index = 0; index < count; index++) {
            descriptors[index] = e31.OooO0Oo(val$OooO0OO + "." + val$OooO0Oo.OooO0o(index), r71.OooO0o.OooO00o, new a31[0], null, 8, null);
        }
        return descriptors;
    }
}
