// A stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): no ad service is rebuilt
// here, so there is nothing to start. Only the member the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing; the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
