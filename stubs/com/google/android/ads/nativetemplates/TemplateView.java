// Stand-in for the native-ad template's TemplateView: a plain FrameLayout that renders nothing.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Styles are not applied: the stand-in draws nothing. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /** The ad is not rendered: the stand-in draws nothing. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
