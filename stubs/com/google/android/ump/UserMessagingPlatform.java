// Stand-in for the consent SDK's UserMessagingPlatform: no network; no consent form is ever available.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    /** Code and message of the error handed over when a form is asked for. */
    private static final int ERROR_CODE_NO_FORM = 3;
    private static final String NO_FORM_MESSAGE = "No consent form available (stand-in consent SDK: no network)";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** No form can be loaded: the listener gets a FormError at once, on the calling thread. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (listener != null) {
            listener.onConsentFormDismissed(new FormError(ERROR_CODE_NO_FORM, NO_FORM_MESSAGE));
        }
    }
}
