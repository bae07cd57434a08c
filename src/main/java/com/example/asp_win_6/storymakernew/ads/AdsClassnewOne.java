/*
 * Loads and shows full-screen interstitials from Facebook Audience Network and Google Mobile Ads,
 * keeping one instance of each in static fields. loadfb and loadgoogle each create a fresh ad and
 * attach a listener. When that ad is closed or fails, the listener starts the next load chosen by
 * AdData.extraparameter. ShowADS draws a random number and, on a hit, shows the loaded ad the mode
 * prefers, falling back to the other network. In mode 0 the "type_ads" preference records which
 * network goes first and is flipped on each hit.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsClassnewOne {

    private static final String TAG = "AdsClassnewOne";
    public static InterstitialAd fbFullscreen;
    public static boolean isgoogleloaded;
    public static Context activity;

    /**
     * A new Random is made per call; bound must be positive or nextInt throws
     * IllegalArgumentException, and the result lies from 0 to bound minus 1.
     */
    public static int getRandomNumber(int bound) {
        Random rand = new Random();
        return rand.nextInt(bound);
    }

    public static void loadfb(final Context activity) {

        // Offline, nothing is created, so fbFullscreen keeps its previous instance or stays null.
        if (isNetworkAvailable(activity)) {

            List<String> testDevices = new ArrayList<>();
            testDevices.add(Constant.FB_Device_ID);
            AdSettings.addTestDevices(testDevices);

            // Replaces any earlier instance, so ShowADS always reads the latest one.
            fbFullscreen = new InterstitialAd(activity, Constant.Facebook_Interstitial_Ad_ID);

            fbFullscreen.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "onInterstitialDisplayed: ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "onInterstitialDismissed: ");

                    // After a Facebook ad is closed, mode 2 reloads Facebook, while modes 0 and 1
                    // load Google next.
                    if (AdData.extraparameter == 0) {
                        loadgoogle(activity);
                    } else if (AdData.extraparameter == 1) {
                        loadgoogle(activity);
                    } else if (AdData.extraparameter == 2) {
                        loadfb(activity);
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.e(TAG, "onError facebook fullscreen: " + adError.getErrorMessage());

                    // In mode 0 a failed Facebook load also sets the preference to Google, so the
                    // next ShowADS hit tries Google first; mode 1 reloads nothing.
                    if (AdData.extraparameter == 0) {
                        new PrefrenceADS(activity).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);
                        loadgoogle(activity);
                    } else if (AdData.extraparameter == 2) {
                        loadgoogle(activity);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(TAG, "Facebook onAdLoaded: load");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e(TAG, "onLoggingImpression: ");
                }
            });
            fbFullscreen.loadAd();

        }


    }

    public static void loadgoogle(final Context activity) {

        // Same network guard as loadfb; offline, mInterstitialAd keeps its earlier instance.
        if (isNetworkAvailable(activity)) {

            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(Constant.Google_Interstitial_Ad_ID);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "google onAdLoaded: ");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // After a closed Google ad, mode 1 reloads Google while modes 0 and 2 load
                    // Facebook.
                    if (AdData.extraparameter == 0) {
                        loadfb(activity);
                    } else if (AdData.extraparameter == 1) {
                        loadgoogle(activity);
                    } else if (AdData.extraparameter == 2) {
                        loadfb(activity);
                    }

                    Log.e(TAG, "onAdClosed: ");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    Log.e(TAG, "onAdImpression: ");

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.e(TAG, "onAdClicked: ");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e(TAG, "onAdFailedToLoad: ");

                    // In mode 0 a failed Google load points the preference at Facebook before
                    // loading it; mode 1 falls back to Facebook and mode 2 reloads nothing. In
                    // mode 0 each failure of one network thus starts a load of the other.
                    if (AdData.extraparameter == 0) {

                        new PrefrenceADS(activity).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_FB);
                        loadfb(activity);

                    } else if (AdData.extraparameter == 1) {

                        loadfb(activity);

                    }


                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e(TAG, "onAdLeftApplication: ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "onAdOpened: ");
                }
            });

        }


    }

    /**
     * Null until loadgoogle first runs with a network.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    public static void ShowADS(Activity activity) {

        if (isNetworkAvailable(activity)) {

            // With Priority 2 the draw is 0 or 1, so about half of the calls can show an ad; a
            // Priority of 1 would make every call eligible.
            int ad_no = getRandomNumber(ConstantVar.Priority);

            Log.e(TAG, "ShowADS: " + ad_no);


            // Show an interstitial only when the random draw is 0
            if (ad_no == 0) {

                if (AdData.extraparameter == 0) {

                    // An empty or unknown stored value matches neither branch below, so nothing is
                    // shown and the preference is not flipped.
                    String adType = new PrefrenceADS(activity).get_STRING(ConstantVar.type_ads, "");

                    if (adType.equals(ConstantVar.ADS_FB)) {

                        // The flip comes before the load checks, so the order alternates on every
                        // hit even if no ad is ready. Example: stored "facebook" becomes "google"
                        // and Facebook is tried first; on the next hit "google" becomes "facebook"
                        // and Google is tried first.
                        new PrefrenceADS(activity).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);

                        if (fbFullscreen != null && fbFullscreen.isAdLoaded()) {
                            fbFullscreen.show();
                        } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }


                    } else if (adType.equals(ConstantVar.ADS_GOOGLE)) {

                        new PrefrenceADS(activity).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_FB);

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else if (fbFullscreen != null && fbFullscreen.isAdLoaded()) {
                            fbFullscreen.show();
                        }

                    }
                } else if (AdData.extraparameter == 1) {

                    // Mode 1 tries Google first and mode 2 tries Facebook first; each falls back
                    // to the other network only when its own ad is not loaded.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else if (fbFullscreen != null && fbFullscreen.isAdLoaded()) {
                        fbFullscreen.show();
                    }

                } else if (AdData.extraparameter == 2) {

                    Log.e(TAG, "AdsClassnewOne: " + 2);

                    if (fbFullscreen != null && fbFullscreen.isAdLoaded()) {
                        fbFullscreen.show();
                    } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }

            }

        }

    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
