// A stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): a request with no
// options, and the no-fill error code that AdView answers with. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request went through but no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
