/*
 * One test walks SaveActivity end to end. Two copies of a 3-second clip in the app's
 * StorySplittertemp folder are listed, one is deleted and the other shared through a content URI.
 * Save all then copies it to the Story Splitter folder on external storage and records it in the
 * media store. Saving again adds a second copy, saving after the temp clip is gone fails without a
 * new file, and Back goes to SelectVideoActivity.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SaveTest extends AppCase {

    @Test
    public void savedClipsAreListedDeletedSharedAndSavedToThePublicFolder() throws Exception {
        // The temp folder sits under the directory MainActivity.GetFileDir returns for the
        // provider's context.
        File temp = new File(MainActivity.GetFileDir(store.getContext()), "StorySplittertemp");
        temp.mkdirs();
        // Files named Insta_1_0 and Insta_1_1; the row at position 1 reads Save Video 1.
        Files.copy(video(3).toPath(), new File(temp, "Insta_1_0.mp4").toPath());
        Files.copy(video(3).toPath(), new File(temp, "Insta_1_1.mp4").toPath());
        SaveActivity save = Robolectric.setupActivity(SaveActivity.class);
        // Idling runs the list's posted layout pass, so the rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = save.findViewById(R.id.recycler_savevideo);
        assertEquals(2, list.getChildCount());
        assertEquals("Save Video 1", ((TextView) list.getChildAt(1).findViewById(R.id.txt_savevid)).getText().toString());

        // Deleting the first row removes one temp file and one row.
        list.getChildAt(0).findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, temp.list().length);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.img_share).performClick();
        // The started intent is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant lets the chosen app open the content URI; the 3-byte read shows the URI
        // resolves to the clip's data.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(3, save.getContentResolver().openInputStream(stream).read(new byte[3]));

        save.findViewById(R.id.saveall).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Story Splitter").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("StorySplit_\\d+\\.mp4"));
        // The first row the app inserted into the VideoStore.
        ContentValues row = store.videos.get(0);
        assertEquals(saved[0].getPath(), row.getAsString(MediaStore.Video.Media.DATA));
        // Duration within 100 ms of 3000.
        assertEquals(3000, row.getAsLong(MediaStore.Video.Media.DURATION), 100);
        assertEquals("Sucessfully Saved...", ShadowToast.getTextOfLatestToast());
        // A successful save also opens the rate dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rel_rateit));

        // A second save of the same clip writes a second file instead of overwriting the first.
        save.findViewById(R.id.saveall).performClick();
        assertEquals(2, saved[0].getParentFile().list().length);
        // With the last temp clip deleted, the save fails and the folder keeps its two files.
        temp.listFiles()[0].delete();
        save.findViewById(R.id.saveall).performClick();
        assertEquals("Saving failed...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved[0].getParentFile().list().length);

        save.onBackPressed();
        assertEquals(SelectVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
