// Stand-in for the ads SDK's LoadAdError: the error a failed ad load reports (code and message).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
