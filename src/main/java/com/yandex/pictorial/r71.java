package com.yandex.pictorial;

// Structured kinds of an a31 descriptor (kotlinx.serialization's StructureKind); OooO0O0 is LIST, OooO0OO is MAP, OooO0o is OBJECT.
public abstract class r71 extends g31 {

    public static final class OooO0O0 extends r71 {
        public static final OooO0O0 OooO00o = new OooO0O0();

        private OooO0O0() {
        }
    }

    public static final class OooO0OO extends r71 {
        public static final OooO0OO OooO00o = new OooO0OO();

        private OooO0OO() {
        }
    }

    public static final class OooO0o extends r71 {
        public static final OooO0o OooO00o = new OooO0o();

        private OooO0o() {
        }
    }
}
