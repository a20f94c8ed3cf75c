/*
 * Holds a body value as a string captured once from its toString, with an enabled flag and an
 * optional SerialDescriptor that must be inline. When enabled, toString passes the text through
 * StringAppender.appendValue; otherwise it returns the raw text. equals and hashCode use only the
 * flag and the text, so two bodies that differ only in descriptor are equal.
 */
package com.yandex.pictorial;

public final class TextBody extends StringValue {
    public final boolean enabled;
    public final SerialDescriptor source;
    public final String text;

    public TextBody(Object object, boolean z, SerialDescriptor kSerializer, int n, ConstructorMarker constructorMarker) {
        // Bit 4 of the mask marks the descriptor as omitted: n = 4 passes null, n = 0 keeps the
        // given descriptor.
        this(object, z, (n & 4) != 0 ? null : kSerializer);
    }

    public TextBody(Object object, boolean z, SerialDescriptor source) {
        super(null);
        Intrinsics.checkNotNullParameter(object, "body");
        this.enabled = z;
        this.source = source;
        // Captured once here, so later changes to the body object do not alter the text.
        this.text = object.toString();
        // A descriptor, when given, must describe an inline type
        if (source != null && !source.isInline()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public String getText() {
        return this.text;
    }

    public final SerialDescriptor getSource() {
        return this.source;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {

            return true;
        }
        if (object != null) {
            if (TextBody.class == object.getClass()) {
                TextBody other = (TextBody) object;
                if (this.isEnabled() != other.isEnabled()) {

                    return false;
                }
                if (!Intrinsics.areEqual(this.getText(), other.getText())) {

                    return false;
                }

                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal bodies hash alike.
        int n = Boolean.hashCode(this.isEnabled());
        int n2 = this.getText().hashCode();

        return n * 31 + n2;
    }

    @Override
    public String toString() {
        String string;
        if (this.isEnabled()) {
            StringBuilder builder = new StringBuilder();
            StringAppender.appendValue(builder, this.getText());
            String string2 = builder.toString();
            string = string2;
            Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
        } else {
            string = this.getText();
        }

        return string;
    }

}
