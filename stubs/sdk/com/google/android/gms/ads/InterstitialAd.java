// Stand-in for Google Mobile Ads (an ad service): nothing leaves the machine. A load fills with a
// blank ad and reports it loaded to the listener set at that time; show() reports the ad opened
// and then closed, and the ad is spent.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (adListener != null) {
            // Here onAdLoaded runs at once inside loadAd, while the real library calls back later,
            // once the ad has arrived.
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
