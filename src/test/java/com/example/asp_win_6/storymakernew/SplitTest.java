/*
 * Drives MainActivity's story splitter from start to finish under Robolectric. Each test opens the
 * screen with a video path in the "videokey" extra and waits until the dss label announces the
 * split. It then measures every file in the mode's folder and compares the lengths in whole
 * seconds. Clicks drive skip, reverse, hold-to-pause, the fb and custom modes, the restart after
 * the last story and the save to StorySplittertemp.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.asp_win_6.storymakernew.ads.AdsdClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class SplitTest extends AppCase {

    /**
     * Stories advance only as the test moves the clock, not whenever the looper idles.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static MainActivity splitScreen(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent splitting(File video) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("videokey", video.getPath());
    }

    private static MainActivity splitScreen(File video) {
        return splitScreen(splitting(video));
    }

    /**
     * The screen as made, before its looper has run: the opening split has not finished.
     */
    private static MainActivity whileTheOpeningSplitRuns(File video) {
        // Stopping after create() lets a test click while the opening split is still in progress,
        // as the fb and save tests do.
        return Robolectric.buildActivity(MainActivity.class, splitting(video)).create().get();
    }

    /**
     * Waits for the split and its listing, then gives the segment lengths in seconds.
     */
    private static long[] segmentsOf(MainActivity main, String folder, String label) throws Exception {
        final TextView dss = main.findViewById(R.id.dss);
        // Once done, the label reads for example "Each 3 Segments is 15 seconds", so matching the
        // mode's label tells this split apart from an earlier one in another mode.
        waitFor(() -> dss.getText().toString().matches("Each \\d+ Segments is " + label));
        String[] names = new File(MainActivity.GetFileDir(main), folder).list();
        // File.list gives no order; the three-digit numbers in names such as instastory000.mp4
        // make the sorted order the play order.
        Arrays.sort(names);
        long[] seconds = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The folder argument ends in a slash, so appending the name gives the segment's path.
            retriever.setDataSource(new File(MainActivity.GetFileDir(main), folder + names[i]).getPath());
            // Milliseconds are rounded to the nearest second, so a 13960 ms segment counts as 14.
            seconds[i] = Math.round(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0);
        }
        // Ties the count in the label to the files on disk, so a leftover file from another split
        // fails here.
        assertTrue(dss.getText().toString().startsWith("Each " + names.length + " "));
        return seconds;
    }

    private static String playing(MainActivity main) {
        return new File(shadowOf((VideoView) main.findViewById(R.id.videoview)).getVideoPath()).getName();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void openingSplitsInto14sStoriesThatPlayInOrder() throws Exception {
        MainActivity main = splitScreen(video(40));
        // A 40-second video in the 15-second mode gives 14 + 14 + 12 = 40, with one progress child
        // per segment.
        assertArrayEquals(new long[]{14, 14, 12}, segmentsOf(main, "StorySplitter_insta/", "15 seconds"));
        assertEquals(3, ((StoriesProgressView) main.findViewById(R.id.stories)).getChildCount());
        assertEquals("instastory000.mp4", playing(main));

        // Reverse on the first story has nowhere to go back to, so it stays on 000.
        main.findViewById(R.id.reverse).performClick();
        assertEquals("instastory000.mp4", playing(main));
        main.findViewById(R.id.skip).performClick();
        assertEquals("instastory001.mp4", playing(main));
        main.findViewById(R.id.reverse).performClick();
        assertEquals("instastory000.mp4", playing(main));

        // Holding skip down pauses the story: 20 seconds pass, longer than the 14-second story,
        // and it is still playing; after release, 15 more seconds carry it on.
        touch(main.findViewById(R.id.skip), MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("instastory000.mp4", playing(main));
        touch(main.findViewById(R.id.skip), MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("instastory001.mp4", playing(main));
    }

    @Test
    public void modeButtonsSplitAgainAtTheirLength() throws Exception {
        MainActivity main = whileTheOpeningSplitRuns(video(40));
        // fb splits once the opening split is done
        main.findViewById(R.id.btn_fb).performClick();
        // The 20-second mode gives 19 + 19 + 2 = 40.
        assertArrayEquals(new long[]{19, 19, 2}, segmentsOf(main, "StorySplitter_fb/", "20 seconds"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fb_sel).getVisibility());

        // An AdsdClass bound to this screen is put in place before the dialog opens; the assertion
        // below expects the dialog's adsLayout to hold one view.
        Start_ScreenActivity.ads_newClass = new AdsdClass(main);
        main.findViewById(R.id.btn_custom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        assertEquals(1, ((LinearLayout) custom.findViewById(R.id.adsLayout)).getChildCount());
        ((EditText) custom.findViewById(R.id.edtcustomnum)).setText("10");
        custom.findViewById(R.id.btn_add).performClick();
        // A length of 10 cuts the 40-second video into four 10-second segments.
        assertArrayEquals(new long[]{10, 10, 10, 10}, segmentsOf(main, "StorySplitter_custom/", "10 seconds"));
        assertEquals("10s", ((TextView) main.findViewById(R.id.txt_custom)).getText().toString());

        // a length left empty: the split fails, and the stories already there play on
        main.findViewById(R.id.btn_custom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        // The failed attempt leaves its ProgressDialog as the latest dialog; waiting for it to
        // close means the attempt is over before the stories are checked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // Skip still moves from customstory000 to customstory001, so the 10-second segments were
        // kept.
        main.findViewById(R.id.skip).performClick();
        assertEquals("customstory001.mp4", playing(main));
    }

    @Test
    public void afterTheLastStoryTheScreenRestartsAndSplitsInTheSameMode() throws Exception {
        MainActivity main = splitScreen(video(40));
        segmentsOf(main, "StorySplitter_insta/", "15 seconds");
        main.findViewById(R.id.btn_fb).performClick();
        segmentsOf(main, "StorySplitter_fb/", "20 seconds");
        // Three skips run past the three fb stories, and leaving the last one finishes the screen.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.skip).performClick();
        }
        assertTrue(main.isFinishing());

        // The intent the finishing screen started reopens it; splitting again into 19, 19 and 2
        // shows that this intent keeps the fb mode.
        MainActivity restarted = splitScreen(nextStarted());
        assertArrayEquals(new long[]{19, 19, 2}, segmentsOf(restarted, "StorySplitter_fb/", "20 seconds"));
    }

    @Test
    public void saveCopiesEverySegmentAndOpensTheSavedClips() throws Exception {
        MainActivity main = whileTheOpeningSplitRuns(video(40));
        main.findViewById(R.id.savevid).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        segmentsOf(main, "StorySplitter_insta/", "15 seconds");

        // a segment that cannot be read stops the save; the next save starts again from the first
        File segment = new File(MainActivity.GetFileDir(main), "StorySplitter_insta/instastory001.mp4");
        File aside = new File(segment.getPath() + ".aside");
        assertTrue(segment.renameTo(aside));
        main.findViewById(R.id.savevid).performClick();
        assertEquals("Saving failed...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        // The segment is put back before saving again, so this second save must run through all
        // three and succeed.
        assertTrue(aside.renameTo(segment));
        main.findViewById(R.id.savevid).performClick();

        String[] saved = new File(MainActivity.GetFileDir(main), "StorySplittertemp").list();
        // All three segments reach StorySplittertemp with an Insta_ prefix, and the insta folder
        // is left empty.
        assertEquals(3, saved.length);
        assertTrue(saved[0].startsWith("Insta_"));
        assertEquals(0, new File(MainActivity.GetFileDir(main), "StorySplitter_insta").list().length);
        assertEquals(SaveActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
