/*
 * Lists the ad sources by their code string and a readable label. The stubs match a slot's source
 * string against a constant's code with codeEquals.
 */
package com.obmevel.android.p1.ad.stub;

public enum SourceEnum {
    GOOGLE("google", "gms ad"),
    FACEBOOK("facebook", "facebook ad"),
    GDT_UNIFIED("gdt-unified", "gdt-unified ad"),
    GDT("gdt", "GDT ad"),
    KS("ks", "KS ad"),
    CSJ("csj", "toutiao ad"),
    KJ("kj", "kaija ad"), // Kaija
    GMA("gma", "gma ad"),
    PANGLE("pangle", "pangle ad"),
    YANDEX("yandex", "yandex ad"),
    API_AD("API_AD", "API_AD ad"),
    ADS_WEB("ADS_WEB", "ADS_WEB ad"),
    APP_LOVIN("applovin", "applovin ad")
    ;

    SourceEnum(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String code() {
        return mCode;
    }

    /**
     * Exact, case-sensitive comparison; a null argument gives false.
     */
    public boolean codeEquals(String code) {
        return mCode.equals(code);
    }

    /**
     * Overloads Object.equals rather than overriding it, and compares codes; a null argument
     * throws NullPointerException.
     */
    public boolean equals(SourceEnum s) {
        return mCode.equals(s.code());
    }

    public String message() {
        return mMessage;
    }

    private String mCode;
    private String mMessage;
}
