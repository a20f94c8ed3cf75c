/*
 * Holds fifteen stored JSON encoding and decoding options, which are read through getters and
 * printed by toString. The mask constructor lets a caller supply only some options: each set bit
 * of mask replaces the matching argument with its default before the full constructor runs. The
 * no-argument constructor passes 65535, so every option takes its default. The full constructor
 * requires prettyPrintIndent, classDiscriminator and classDiscriminatorMode to be non-null.
 */
package com.yandex.pictorial;

public final class JsonConfiguration {
    public final boolean allowSpecialFloatingPointValues;
    public final boolean allowStructuredMapKeys;
    public final boolean allowTrailingComma;
    public final String classDiscriminator;
    /**
     * This is the only non-final option, so it can be reassigned after construction while the
     * others stay fixed.
     */
    public ClassDiscriminatorMode classDiscriminatorMode;
    public final boolean coerceInputValues;
    public final boolean decodeEnumsCaseInsensitive;
    public final boolean encodeDefaults;
    public final boolean explicitNulls;
    public final boolean ignoreUnknownKeys;
    public final boolean lenient;
    public final boolean prettyPrint;
    public final String prettyPrintIndent;
    public final boolean useAlternativeNames;
    public final boolean useArrayPolymorphism;

    /**
     * 65535 sets all sixteen low bits, so every argument here is ignored and defaults apply; for
     * example, the null indent becomes four spaces and the null discriminator becomes type.
     */
    public JsonConfiguration() {
        this(false, false, false, false, false, false, null, false, false, null, false, false, null, false, false, null, 65535, null);
    }

    /**
     * Bit n (value 1 << n) stands for the n-th parameter, counting encodeDefaults as 0 and
     * classDiscriminatorMode as 15; where a bit is clear, the given argument is used.
     * constructorMarker is never read.
     */
    public JsonConfiguration(boolean encodeDefaults, boolean ignoreUnknownKeys, boolean isLenient, boolean allowStructuredMapKeys, boolean prettyPrint, boolean explicitNulls, String prettyPrintIndent, boolean coerceInputValues, boolean useArrayPolymorphism, String classDiscriminator, boolean allowSpecialFloatingPointValues, boolean useAlternativeNames, NamingStrategy namingStrategy, boolean decodeEnumsCaseInsensitive, boolean allowTrailingComma, ClassDiscriminatorMode classDiscriminatorMode, int mask, ConstructorMarker constructorMarker) {
        // Every flag defaults to false except explicitNulls and useAlternativeNames, which default
        // to true. The indent defaults to four spaces, the discriminator to type, the naming
        // strategy to null and the mode to POLYMORPHIC. For example, mask 576 (64 + 512) takes the
        // indent and discriminator defaults and keeps every other argument.
        this((mask & 1) != 0 ? false : encodeDefaults, (mask & 2) != 0 ? false : ignoreUnknownKeys, (mask & 4) != 0 ? false : isLenient, (mask & 8) != 0 ? false : allowStructuredMapKeys, (mask & 16) != 0 ? false : prettyPrint, (mask & 32) != 0 ? true : explicitNulls, (mask & 64) != 0 ? "    " : prettyPrintIndent, (mask & 128) != 0 ? false : coerceInputValues, (mask & 256) != 0 ? false : useArrayPolymorphism, (mask & 512) != 0 ? "type" : classDiscriminator, (mask & 1024) != 0 ? false : allowSpecialFloatingPointValues, (mask & 2048) == 0 ? useAlternativeNames : true, (4096 & mask) != 0 ? null : namingStrategy, (mask & 8192) != 0 ? false : decodeEnumsCaseInsensitive, (mask & 16384) != 0 ? false : allowTrailingComma, (mask & 32768) != 0 ? ClassDiscriminatorMode.POLYMORPHIC : classDiscriminatorMode);
    }

    public JsonConfiguration(boolean encodeDefaults, boolean ignoreUnknownKeys, boolean isLenient, boolean allowStructuredMapKeys, boolean prettyPrint, boolean explicitNulls, String prettyPrintIndent, boolean coerceInputValues, boolean useArrayPolymorphism, String classDiscriminator, boolean allowSpecialFloatingPointValues, boolean useAlternativeNames, NamingStrategy namingStrategy, boolean decodeEnumsCaseInsensitive, boolean allowTrailingComma, ClassDiscriminatorMode classDiscriminatorMode) {
        // Only these three references are checked; the flags are primitives, and namingStrategy is
        // not checked here.
        Intrinsics.checkNotNullParameter(prettyPrintIndent, "prettyPrintIndent");
        Intrinsics.checkNotNullParameter(classDiscriminator, "classDiscriminator");
        Intrinsics.checkNotNullParameter(classDiscriminatorMode, "classDiscriminatorMode");
        this.encodeDefaults = encodeDefaults;
        this.ignoreUnknownKeys = ignoreUnknownKeys;
        this.lenient = isLenient;
        this.allowStructuredMapKeys = allowStructuredMapKeys;
        this.prettyPrint = prettyPrint;
        this.explicitNulls = explicitNulls;
        this.prettyPrintIndent = prettyPrintIndent;
        this.coerceInputValues = coerceInputValues;
        this.useArrayPolymorphism = useArrayPolymorphism;
        this.classDiscriminator = classDiscriminator;
        this.allowSpecialFloatingPointValues = allowSpecialFloatingPointValues;
        this.useAlternativeNames = useAlternativeNames;
        this.decodeEnumsCaseInsensitive = decodeEnumsCaseInsensitive;
        this.allowTrailingComma = allowTrailingComma;
        this.classDiscriminatorMode = classDiscriminatorMode;
    }

    public final boolean getEncodeDefaults() {
        return this.encodeDefaults;
    }

    public final boolean getIgnoreUnknownKeys() {
        return this.ignoreUnknownKeys;
    }

    public final boolean getLenient() {
        return this.lenient;
    }

    public final boolean getAllowStructuredMapKeys() {
        return this.allowStructuredMapKeys;
    }

    public final boolean getPrettyPrint() {
        return this.prettyPrint;
    }

    public final String getPrettyPrintIndent() {
        return this.prettyPrintIndent;
    }

    public final boolean getCoerceInputValues() {
        return this.coerceInputValues;
    }

    public final boolean getUseArrayPolymorphism() {
        return this.useArrayPolymorphism;
    }

    public final String getClassDiscriminator() {
        return this.classDiscriminator;
    }

    public final boolean getAllowSpecialFloatingPointValues() {
        return this.allowSpecialFloatingPointValues;
    }

    public final boolean getUseAlternativeNames() {
        return this.useAlternativeNames;
    }

    public final NamingStrategy getNamingStrategy() {
        return null;
    }

    public final boolean getDecodeEnumsCaseInsensitive() {
        return this.decodeEnumsCaseInsensitive;
    }

    public final boolean getAllowTrailingComma() {
        return this.allowTrailingComma;
    }

    public final ClassDiscriminatorMode getClassDiscriminatorMode() {
        return this.classDiscriminatorMode;
    }

    public final boolean getExplicitNulls() {
        return this.explicitNulls;
    }

    @Override
    public String toString() {
        // Labels the lenient field as isLenient, wraps the two string options in single quotes and
        // prints namingStrategy through its getter.
        return "JsonConfiguration(encodeDefaults=" + this.encodeDefaults + ", ignoreUnknownKeys=" + this.ignoreUnknownKeys + ", isLenient=" + this.lenient + ", allowStructuredMapKeys=" + this.allowStructuredMapKeys + ", prettyPrint=" + this.prettyPrint + ", explicitNulls=" + this.explicitNulls + ", prettyPrintIndent='" + this.prettyPrintIndent + "', coerceInputValues=" + this.coerceInputValues + ", useArrayPolymorphism=" + this.useArrayPolymorphism + ", classDiscriminator='" + this.classDiscriminator + "', allowSpecialFloatingPointValues=" + this.allowSpecialFloatingPointValues + ", useAlternativeNames=" + this.useAlternativeNames + ", namingStrategy=" + getNamingStrategy() + ", decodeEnumsCaseInsensitive=" + this.decodeEnumsCaseInsensitive + ", allowTrailingComma=" + this.allowTrailingComma + ", classDiscriminatorMode=" + this.classDiscriminatorMode + ')';
    }
}
