/*
 * Checks which interstitial network each screen and ShowADS pick, using AdsClassnewOne's static
 * ads and the type_ads preference. Before each test, both networks get a fresh load on the
 * application context, so either ad can be shown. An ad's loaded flag turning false is how a test
 * sees that it was the one shown.
 */
package com.example.asp_win_6.storymakernew.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.asp_win_6.storymakernew.AppCase;
import com.example.asp_win_6.storymakernew.SaveActivity;
import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * ConstantVar.Priority 1 makes every draw 0, so each screen that opens tries to show an ad.
 */
public class AdsTest extends AppCase {

    @Before
    public void bothNetworksLoaded() {
        ConstantVar.Priority = 1;
        AdsClassnewOne.loadgoogle(RuntimeEnvironment.getApplication());
        AdsClassnewOne.loadfb(RuntimeEnvironment.getApplication());
    }

    private static String storedType() {
        return new PrefrenceADS(RuntimeEnvironment.getApplication()).get_STRING(ConstantVar.type_ads, "");
    }

    @Test
    public void eachScreenShowsTheStoredNetworkAndStoresTheOther() {
        new PrefrenceADS(RuntimeEnvironment.getApplication()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);
        // Captured before the screen opens, so the assertions look at these objects even if the
        // static fields change meanwhile.
        com.google.android.gms.ads.InterstitialAd google = AdsClassnewOne.mInterstitialAd;
        InterstitialAd facebook = AdsClassnewOne.fbFullscreen;
        Robolectric.setupActivity(SaveActivity.class);
        assertFalse(google.isLoaded());
        assertTrue(facebook.isAdLoaded());
        // Google was stored, so Google shows and FB is stored for the next screen; the second
        // screen below then shows FB and stores Google again.
        assertEquals(ConstantVar.ADS_FB, storedType());

        // Re-read because the FB ad shown next must be the one current at that time.
        facebook = AdsClassnewOne.fbFullscreen;
        Robolectric.setupActivity(SaveActivity.class);
        assertFalse(facebook.isAdLoaded());
        assertEquals(ConstantVar.ADS_GOOGLE, storedType());
    }

    @Test
    public void modesOneAndTwoPreferTheirNetworkAndFallBackToTheOther() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Mode 1 shows Google first; once mInterstitialAd is null it falls back to FB.
        AdData.extraparameter = 1;
        com.google.android.gms.ads.InterstitialAd google = AdsClassnewOne.mInterstitialAd;
        InterstitialAd facebook = AdsClassnewOne.fbFullscreen;
        AdsClassnewOne.ShowADS(screen);
        assertFalse(google.isLoaded());
        assertTrue(facebook.isAdLoaded());
        AdsClassnewOne.mInterstitialAd = null;
        AdsClassnewOne.ShowADS(screen);
        assertFalse(facebook.isAdLoaded());

        // Both ads are spent by now, so both are loaded again before mode 2, which prefers FB and
        // falls back to Google.
        AdsClassnewOne.loadgoogle(screen);
        AdsClassnewOne.loadfb(screen);
        AdData.extraparameter = 2;
        google = AdsClassnewOne.mInterstitialAd;
        facebook = AdsClassnewOne.fbFullscreen;
        AdsClassnewOne.ShowADS(screen);
        assertFalse(facebook.isAdLoaded());
        assertTrue(google.isLoaded());
        AdsClassnewOne.fbFullscreen = null;
        AdsClassnewOne.ShowADS(screen);
        assertFalse(google.isLoaded());
    }
}
