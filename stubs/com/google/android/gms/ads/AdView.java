// A stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner frame a layout can
// hold. No ad service is here, so every load is answered "no ad served" and the frame stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The answer comes later on the main thread, as a real load's would, so a listener set right
     * after this call still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        // Always answers no fill, where the real AdView requests an ad.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
