// Stand-in for Facebook Audience Network (an ad service): nothing leaves the machine. A load
// fills with a blank sample ad and reports it loaded to the listener set at that time.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public String getAdvertiserName() {
        // Fixed text here; the real ad gives the advertiser's name from what it loaded.
        return "Sample ad";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
    }
}
