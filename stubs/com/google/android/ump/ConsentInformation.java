// Stand-in for the consent SDK's ConsentInformation: no network; updates succeed at once; ads may never be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    ConsentInformation() {
    }

    /** Always succeeds at once, on the calling thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        if (onSuccess != null) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    /** No consent is ever given here, so ads may never be requested. */
    public boolean canRequestAds() {
        return false;
    }

    /** The stand-in keeps no consent state, so there is nothing to clear. */
    public void reset() {
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
