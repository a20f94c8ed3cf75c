// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates, not served here): the
// style of a TemplateView. The app sets no style values, so it carries none.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
