package com.yandex.pictorial;

// The kind of an a31 descriptor (kotlinx.serialization's SerialKind); OooO00o is CONTEXTUAL, OooO0O0 is ENUM.
public abstract class g31 {

    public static final class OooO00o extends g31 {
        public static final OooO00o OooO00o = new OooO00o();

        private OooO00o() {
        }
    }

    public static final class OooO0O0 extends g31 {
        public static final OooO0O0 OooO00o = new OooO0O0();

        private OooO0O0() {
        }
    }
}
