/*
 * Each test starts from AppCase's reset state. The server from AdServer listens on port 80 for the
 * whole class, so the splash's real HTTP requests get answers. The first two tests launch the
 * splash and wait for the asynchronous replies. The last three call the response handlers of
 * BaseActivity's getpriority and getdata directly with a made-up body. Together they pin down how
 * a settings reply sets ConstantVar.Priority and AdData and picks the interstitial to load, and
 * how an app list fills Constant.exitmodelArrayList and popupdata.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.Exit.Exitmodel;
import com.example.asp_win_6.storymakernew.ads.Exit.Popupmodel;
import com.example.asp_win_6.storymakernew.ads.PrefrenceADS;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.AdServer;

/**
 * The splash asks the ad-settings server (its stand-in, reached through stubs/hosts) for the ad
 * settings and the promoted apps.
 */
public class AdSettingsTest extends AppCase {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AdServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Titles in list order, so a whole list compares as one string such as [Video Cutter, Photo
     * Collage].
     */
    private static List<String> titles(List<? extends Exitmodel> apps) {
        List<String> titles = new ArrayList<>();
        for (Exitmodel app : apps) {
            titles.add(app.getTitle());
        }
        return titles;
    }

    @Test
    public void servedSettingsAreAppliedAndTheirNetworksLoaded() throws Exception {
        // Set to values unlike the served ones, so the asserts below show that the reply overwrote
        // them.
        ConstantVar.Priority = 1;
        AdData.extraparameter = 1;
        Start_ScreenActivity splash = Robolectric.setupActivity(Start_ScreenActivity.class);
        // showrate is the only field waited on; the asserts rely on the others being set by the
        // time it becomes 1.
        waitFor(() -> AdData.showrate == 1);

        // The served settings give priority 2 and extraparameter 0, and both interstitials end up
        // loaded while type_ads records ADS_GOOGLE.
        assertEquals(2, ConstantVar.Priority);
        assertEquals(1, AdData.showpopup);
        assertEquals(0, AdData.forcetotap);
        assertEquals(0, AdData.extraparameter);
        assertTrue(AdsClassnewOne.mInterstitialAd.isLoaded());
        assertTrue(AdsClassnewOne.fbFullscreen.isAdLoaded());
        assertEquals(ConstantVar.ADS_GOOGLE, new PrefrenceADS(splash).get_STRING(ConstantVar.type_ads, ""));
    }

    @Test
    public void promotedAppsComeSortedWithThePopupAppsApart() throws Exception {
        Robolectric.setupActivity(Start_ScreenActivity.class);
        // The test waits on the exit list's size; popupdata already holds its two entries by then.
        waitFor(() -> Constant.exitmodelArrayList.size() == 3);

        assertEquals("[Voice Recorder, Video Cutter, Photo Collage]", titles(Constant.exitmodelArrayList).toString());
        assertEquals("[Video Cutter, Photo Collage]", titles(Constant.popupdata).toString());
        // Popup entries keep their package names, which the popup uses to open the store page.
        assertEquals("com.example.cutter", Constant.popupdata.get(0).getPackage_name());
    }

    @Test
    public void settingsStopAtTheFirstNonNumericPriority() {
        BaseActivity base = Robolectric.setupActivity(BaseActivity.class);
        // Two rows: the first has the numeric adspriority 3, the second the non-numeric value
        // often. Only the first row's values are applied, and its extraparameter 2 loads
        // fbFullscreen while mInterstitialAd stays null.
        String reply = "[{\"adspriority\":\"3\",\"showpopup\":1,\"forcetotap\":1,\"extraparameter\":2,\"showrate\":1},"
                + "{\"adspriority\":\"often\",\"showpopup\":0,\"forcetotap\":0,\"extraparameter\":1,\"showrate\":0}]";
        // The success handler is called on the main thread with status 200, no headers and the
        // reply bytes, so no request is made.
        base.new getpriority().onSuccess(200, null, reply.getBytes());

        assertEquals(3, ConstantVar.Priority);
        assertEquals(1, AdData.showpopup);
        assertEquals(1, AdData.forcetotap);
        assertEquals(2, AdData.extraparameter);
        assertTrue(AdsClassnewOne.fbFullscreen.isAdLoaded());
        assertNull(AdsClassnewOne.mInterstitialAd);
    }

    @Test
    public void failedSettingsLoadByTheCurrentExtraparameter() {
        BaseActivity base = Robolectric.setupActivity(BaseActivity.class);
        // With extraparameter 2, a failure loads fbFullscreen only.
        AdData.extraparameter = 2;
        // Arguments: status 0, no headers, no body, and the error.
        base.new getpriority().onFailure(0, null, null, new IOException("offline"));
        assertTrue(AdsClassnewOne.fbFullscreen.isAdLoaded());
        assertNull(AdsClassnewOne.mInterstitialAd);

        // fbFullscreen is cleared before the second failure, which shows that extraparameter 0
        // loads mInterstitialAd instead and stores ADS_GOOGLE as type_ads.
        AdsClassnewOne.fbFullscreen = null;
        AdData.extraparameter = 0;
        base.new getpriority().onFailure(0, null, null, new IOException("offline"));
        assertTrue(AdsClassnewOne.mInterstitialAd.isLoaded());
        assertNull(AdsClassnewOne.fbFullscreen);
        assertEquals(ConstantVar.ADS_GOOGLE, new PrefrenceADS(base).get_STRING(ConstantVar.type_ads, ""));
    }

    @Test
    public void malformedAppListLeavesWhatWasReadBeforeTheFault() {
        BaseActivity base = Robolectric.setupActivity(BaseActivity.class);
        // A leftover popup entry shows that a new reply clears popupdata first.
        Constant.popupdata.add(new Popupmodel());
        String reply = "{\"apps\":[{\"title\":\"Video Cutter\",\"free_tag\":\"FREE\",\"thumbnail\":\"cutter.png\",\"package_name\":\"com.example.cutter\","
                + "\"sort\":2,\"message\":\"Cut\",\"is_popup_app\":1},{\"title\":\"Broken\"}]}";
        // The second app has only a title. The first app stays listed, yet popupdata ends empty
        // although the first has is_popup_app 1.
        base.new getdata().onSuccess(200, null, reply.getBytes());
        assertEquals("[Video Cutter]", titles(Constant.exitmodelArrayList).toString());
        assertTrue(Constant.popupdata.isEmpty());

        // A reply that is not JSON at all empties the list the earlier reply filled.
        base.new getdata().onSuccess(200, null, "<html>Not Found</html>".getBytes());
        assertTrue(Constant.exitmodelArrayList.isEmpty());
    }
}
