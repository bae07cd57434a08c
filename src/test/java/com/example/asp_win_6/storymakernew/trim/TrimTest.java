/*
 * Tests VideoTrimActivity, whose two seek bars in milliseconds set the span to keep. Save cuts
 * that span and hands the cut file to MainActivity under "videokey", while Skip hands on the
 * original path and Cancel finishes the screen. Also covered are a missing path, a file that is
 * not a video, and stringForTime's h:mm:ss format.
 */
package com.example.asp_win_6.storymakernew.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.asp_win_6.storymakernew.AppCase;
import com.example.asp_win_6.storymakernew.MainActivity;
import com.example.asp_win_6.storymakernew.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class TrimTest extends AppCase {

    private static VideoTrimActivity trimScreen(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimActivity.class).putExtra("VideoPath", path);
        return Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
    }

    @Test
    public void saveCutsTheChosenSpanInWholeSecondsAndOpensTheSplitter() throws Exception {
        VideoTrimActivity trim = trimScreen(video(10).getPath());
        ((SeekBar) trim.findViewById(R.id.end_bar)).setProgress(6900);
        ((SeekBar) trim.findViewById(R.id.start_bar)).setProgress(2500);
        // Both ends drop to whole seconds: 2500 ms shows as 2 and 6900 ms as 6, so the span is 6 -
        // 2 = 4 seconds.
        assertEquals("0:00:02 - 0:00:06", ((TextView) trim.findViewById(R.id.time_info)).getText().toString());
        trim.findViewById(R.id.btn_save).performClick();
        // Peeking leaves the intent in place for nextStarted below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent split = nextStarted();
        assertEquals(MainActivity.class.getName(), split.getComponent().getClassName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(split.getStringExtra("videokey"));
        // The cut measures the whole-second span of 4000 ms, not the 4400 ms between the raw bar
        // values, within 150 ms either way.
        assertEquals(4000, Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 150);
    }

    @Test
    public void skipPassesTheOriginalAndCancelLeaves() throws Exception {
        String path = video(10).getPath();
        VideoTrimActivity trim = trimScreen(path);
        trim.findViewById(R.id.btn_skip).performClick();
        assertEquals(path, nextStarted().getStringExtra("videokey"));
        trim.findViewById(R.id.btn_cancel).performClick();
        assertTrue(trim.isFinishing());
    }

    @Test
    public void noVideoPathOnlyToasts() {
        trimScreen(null);
        assertEquals("Invalid video file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCutThatFailsClosesTheDialogAndSaysSo() throws Exception {
        File notAVideo = File.createTempFile("not-a-video", ".mp4");
        notAVideo.deleteOnExit();
        // Text under a .mp4 name gives the trim a path that exists but cannot be cut.
        Files.write(notAVideo.toPath(), "text".getBytes());
        trimScreen(notAVideo.getPath()).findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Invalid video file".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timesReadAsHoursMinutesSeconds() {
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s; 65999 ms truncates to 65 s rather than
        // rounding to 66.
        assertEquals("1:02:05", VideoTrimActivity.stringForTime(3725000));
        assertEquals("0:01:05", VideoTrimActivity.stringForTime(65999));
    }
}
