/*
 * Builds a NativeAd from the com.facebook.ads SDK, attaches a listener and starts the load, and
 * everything after that happens in the listener's callbacks. On success, a fresh native_ad layout
 * is inflated and filled with the advertiser name and call-to-action text. It then replaces
 * adsLayout's children and is registered with the SDK, so taps and impressions on it are reported.
 * On failure, click or impression, the SDK's report is only logged.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_6.storymakernew.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Loads a Facebook native ad into the ad area of a dialog (rate, exit and custom length).
 */
public class AdsdClass {
    private static final String TAG = "AdsdClass";
    /**
     * The activity each NativeAd is created against, held for this object's lifetime.
     */
    Activity activity;

    public AdsdClass(Activity activity) {
        this.activity = activity;
    }

    /**
     * Once the ad has loaded, its title, media and call to action replace what adsLayout held.
     */
    public void loadFacebookNativeAdWithMediadialog(final LinearLayout adsLayout) {
        // Each call makes a new NativeAd; the final local is what onAdLoaded reads back.
        final NativeAd nativeAd = new NativeAd(activity, Constant.Facebook_Native_Ad_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load leaves adsLayout as it was, showing whatever it held before.
                Log.e(TAG, "onError native: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated with adsLayout as parent but not attached (false), so the view gets
                // adsLayout's layout params while removeAllViews below still runs first.
                View adView = LayoutInflater.from(adsLayout.getContext()).inflate(R.layout.native_ad, adsLayout, false);
                ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
                TextView callToAction = (TextView) adView.findViewById(R.id.native_ad_call_to_action);
                callToAction.setText(nativeAd.getAdCallToAction());
                // Clearing first leaves the ad as adsLayout's only child.
                adsLayout.removeAllViews();
                adsLayout.addView(adView);
                // Registration runs after the view is attached, with the media slot passed in as a
                // MediaView.
                nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.native_ad_media));
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked native");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression native");
            }
        });
        nativeAd.loadAd();
    }
}
