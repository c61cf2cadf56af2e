// Stand-in for the consent SDK's ConsentForm: only its dismissal listener type; no form is ever available.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
