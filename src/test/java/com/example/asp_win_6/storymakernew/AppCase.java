/*
 * Base for the app's Robolectric tests. Before each test, a new VideoStore is registered as the
 * MediaStore provider and every static field the app keeps across activities is reset, because
 * tests share one JVM where statics outlive a test. Subclasses add videos through store, make real
 * clips with video, run asynchronous work with waitFor and read the last started activity with
 * nextStarted.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import device.VideoStore;

/**
 * The app under Robolectric with the device's stand-ins, and the process-wide state of the app at
 * its first-commit values, as a fresh start of the process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected VideoStore store;

    @Before
    public void freshProcess() {
        // Registered under MediaStore.AUTHORITY, so the app's media store queries reach this
        // provider.
        store = Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        ConstantVar.Priority = 2;
        AdData.showpopup = 0;
        AdData.forcetotap = 0;
        AdData.extraparameter = 0;
        AdData.showrate = 0;
        Constant.exitmodelArrayList.clear();
        Constant.popupdata.clear();
        AdsClassnewOne.mInterstitialAd = null;
        AdsClassnewOne.fbFullscreen = null;
        Start_ScreenActivity.ads_newClass = null;
        // A new Random for each test, so no test inherits the previous generator's state.
        Start_ScreenActivity.randomGenerator = new Random();
        MainActivity.sec = null;
    }

    /**
     * A test video made by ffmpeg: a test picture with a tone, one key frame a second.
     */
    protected static File video(double seconds) throws Exception {
        // Cached in the temp folder by length, so each length is made once and then shared between
        // tests; 3 seconds gives storysplitter-test-3.0.mp4.
        File file = new File(System.getProperty("java.io.tmpdir"), "storysplitter-test-" + seconds + ".mp4");
        if (!file.exists()) {
            // -g 25 with -sc_threshold 0 puts a key frame every 25 frames, one a second at 25 fps;
            // -shortest ends the file at the shorter of picture and tone. ffmpeg must be on the
            // PATH.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=160x120:r=25:d=" + seconds,
                    "-f", "lavfi", "-i", "sine=d=" + seconds, "-g", "25", "-sc_threshold", "0", "-c:v", "libx264", "-preset", "ultrafast",
                    "-c:a", "aac", "-shortest", file.getPath()).inheritIO().start();
            // A failed ffmpeg run fails the test here, not later on a missing file.
            assertTrue(ffmpeg.waitFor() == 0);
            // deleteOnExit removes the file when the JVM ends, so the cache lasts for one run.
            file.deleteOnExit();
        }
        return file;
    }

    /**
     * Runs the main looper, its clock in step with real time, until done holds, as the app's
     * background work (ffmpeg, HTTP) posts back.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds of 25 ms, about 30 seconds, before the final assert fails.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // The sleep lets background threads move on in real time; idling then runs whatever
            // they posted, within the next 25 ms of looper time.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static Intent nextStarted() {
        // Takes the next recorded start off the application's queue; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
