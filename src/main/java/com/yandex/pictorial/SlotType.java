/*
 * Defines a fixed family of SlotType subclasses, each a final nested class exposing an eagerly
 * built INSTANCE. Every constructor path ends in BaseRecord2 receiving null. Subclasses call
 * super(null), which resolves to the public constructor taking ca; that constructor discards its
 * argument and chains to the private no-arg constructor.
 */
package com.yandex.pictorial;

public abstract class SlotType extends BaseRecord2 {
    private SlotType() {
        super(null);
    }

    // Used by the subclasses below, which always pass null
    public SlotType(ca marker) {
        // The marker is never stored or read, so whatever is passed has no effect.
        this();
    }

    public static final class SlotTypeA extends SlotType {
        /**
         * Built when SlotTypeA is first initialized; the public constructor still allows further
         * instances, so code should not assume INSTANCE is the only one.
         */
        public static final SlotTypeA INSTANCE = new SlotTypeA();

        public SlotTypeA() {
            super(null);
        }
    }

    public static final class SlotTypeB extends SlotType {
        public static final SlotTypeB INSTANCE = new SlotTypeB();

        public SlotTypeB() {
            super(null);
        }
    }

    public static final class SlotTypeC extends SlotType {
        public static final SlotTypeC INSTANCE = new SlotTypeC();

        public SlotTypeC() {
            super(null);
        }
    }

    public static final class SlotTypeD extends SlotType {
        public static final SlotTypeD INSTANCE = new SlotTypeD();

        public SlotTypeD() {
            super(null);
        }
    }

    public static final class SlotTypeE extends SlotType {
        public static final SlotTypeE INSTANCE = new SlotTypeE();

        public SlotTypeE() {
            super(null);
        }
    }

    public static final class SlotTypeF extends SlotType {
        public static final SlotTypeF INSTANCE = new SlotTypeF();

        public SlotTypeF() {
            super(null);
        }
    }

    public static final class SlotTypeG extends SlotType {
        public static final SlotTypeG INSTANCE = new SlotTypeG();

        public SlotTypeG() {
            super(null);
        }
    }

    public static final class SlotTypeH extends SlotType {
        public static final SlotTypeH INSTANCE = new SlotTypeH();

        public SlotTypeH() {
            super(null);
        }
    }

    public static final class SlotTypeI extends SlotType {
        public static final SlotTypeI INSTANCE = new SlotTypeI();

        public SlotTypeI() {
            super(null);
        }
    }

    // PrimitiveKind.BYTE as ByteSerializer names it.
    public static final class ByteType extends SlotType {
        /**
         * Follows the same INSTANCE-plus-public-constructor pattern as the lettered types above.
         */
        public static final ByteType INSTANCE = new ByteType();

        public ByteType() {
            super(null);
        }
    }
}
