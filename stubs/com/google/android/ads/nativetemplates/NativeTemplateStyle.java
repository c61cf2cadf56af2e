// Stand-in for the native-ad template's NativeTemplateStyle: an empty style object.
package com.google.android.ads.nativetemplates;

public final class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static final class Builder {
        public Builder() {
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
