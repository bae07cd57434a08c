/*
 * Drives SelectVideoActivity through its grid, its duration text, the promo popup, the back
 * behaviour and the rate dialog. Each test sets the static switches in AdData and Constant that
 * AppCase reset and then creates the activity. The dialogs it shows are fetched from ShadowDialog
 * and clicked, and the intents it starts are read off the queue with nextStarted.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsdClass;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.Exit.Exit_Activity;
import com.example.asp_win_6.storymakernew.ads.Exit.Popupmodel;
import com.example.asp_win_6.storymakernew.ads.Preferencrate;
import com.example.asp_win_6.storymakernew.trim.VideoTrimActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SelectVideoTest extends AppCase {

    /**
     * A Popupmodel is also an Exitmodel, so the same object can go into popupdata or
     * exitmodelArrayList.
     */
    private static Popupmodel cutter() {
        Popupmodel app = new Popupmodel();
        app.setTitle("Video Cutter");
        app.setFree_tag("FREE");
        app.setMessage("Cut the best part of your videos");
        app.setThumbnail("cutter.png");
        app.setPackage_name("com.example.cutter");
        return app;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up 50 ms apart at the cell's centre, in grid coordinates, which
     * RecyclerTouchListener's detector takes as a single tap.
     */
    private static void tap(RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridShowsTheDevicesVideosAndATapOpensTheTrimmer() throws Exception {
        File clip = video(3);
        store.add(clip);
        // A half-second clip, to reach the too-short path.
        store.add(video(0.5));
        SelectVideoActivity select = Robolectric.setupActivity(SelectVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = select.findViewById(R.id.recycler_setvideo);
        assertEquals(2, grid.getChildCount());
        // The 3-second clip reads 00:03 and the 0.5-second one 00:00.
        assertEquals("00:03", text(grid.getChildAt(0), R.id.timeduration));
        assertEquals("00:00", text(grid.getChildAt(1), R.id.timeduration));

        tap(grid, 0);
        Intent trim = nextStarted();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        // The trimmer gets the file path in the VideoPath extra.
        assertEquals(clip.getPath(), trim.getStringExtra("VideoPath"));

        tap(grid, 1);
        // A clip that is too short starts no activity and only shows a toast.
        assertNull(nextStarted());
        assertEquals("Video is too Short please select another video...", ShadowToast.getTextOfLatestToast());

        // A second activity leaves intduration with two entries, not four, so the static list is
        // refilled rather than appended to.
        Robolectric.setupActivity(SelectVideoActivity.class);
        assertEquals(2, SelectVideoActivity.intduration.size());
    }

    @Test
    public void durationsReadAsMinutesOrHours() {
        // 65000 ms is 1 min 5 s; 3725000 ms is 1 h 2 min 5 s, with the hours unpadded; 999 ms
        // rounds down to 00:00.
        assertEquals("01:05", SelectVideoActivity.getDuration(65000));
        assertEquals("1:02:05", SelectVideoActivity.getDuration(3725000));
        assertEquals("00:00", SelectVideoActivity.getDuration(999));
    }

    @Test
    public void promoPopupShowsAnAppAndOpensItsStorePage() {
        Constant.popupdata.add(cutter());
        // Set before the activity starts; with forcetotap 1, No thanks is gone, so only a tap on
        // the app closes the popup.
        AdData.showpopup = 1;
        AdData.forcetotap = 1;
        Robolectric.setupActivity(SelectVideoActivity.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Video Cutter", text(popup.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals(View.GONE, popup.findViewById(R.id.btnNoThanks).getVisibility());
        popup.findViewById(R.id.mainView).performClick();
        // The store page opens through the market scheme with the app's package name.
        assertEquals("market://details?id=com.example.cutter", nextStarted().getDataString());
        assertFalse(popup.isShowing());

        AdData.forcetotap = 0;
        Robolectric.setupActivity(SelectVideoActivity.class);
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btnNoThanks).performClick();
        assertFalse(popup.isShowing());
        // No thanks only closes the popup and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void backOpensTheExitScreenWithPromotedAppsElseTheExitDialog() {
        SelectVideoActivity select = Robolectric.setupActivity(SelectVideoActivity.class);
        // ads_newClass is set before back, and the exit dialog's adsLayout is then asserted to
        // hold one child.
        Start_ScreenActivity.ads_newClass = new AdsdClass(select);
        // With no promoted apps, back shows the exit dialog instead of starting Exit_Activity.
        select.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(1, ((LinearLayout) exit.findViewById(R.id.adsLayout)).getChildCount());
        exit.findViewById(R.id.close).performClick();
        assertFalse(exit.isShowing());
        select.onBackPressed();
        // Exit in the dialog finishes the activity and starts the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_exitapp).performClick();
        assertTrue(select.isFinishing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        Constant.exitmodelArrayList.add(cutter());
        AdData.showpopup = 1;
        // With a promoted app listed and showpopup 1, back starts Exit_Activity instead.
        select = Robolectric.setupActivity(SelectVideoActivity.class);
        select.onBackPressed();
        Intent exitScreen = nextStarted();
        assertEquals(Exit_Activity.class.getName(), exitScreen.getComponent().getClassName());

        // Built from the recorded intent, so the exit screen gets exactly what the app sent.
        Exit_Activity exitActivity = Robolectric.buildActivity(Exit_Activity.class, exitScreen).setup().get();
        LinearLayout apps = exitActivity.findViewById(R.id.exit_apps);
        assertEquals(1, apps.getChildCount());
        assertEquals("Video Cutter", text(apps.getChildAt(0), R.id.exit_title));
        // The row tap goes through SelectVideoActivity.activity, here the activity created just
        // above.
        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.cutter", nextStarted().getDataString());
        exitActivity.findViewById(R.id.exit_app).performClick();
        assertTrue(exitActivity.isFinishing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rateDialogRecordsTheRatingUntilThenItComesBack() {
        // showrate 1 makes the activity show the rate dialog when it starts.
        AdData.showrate = 1;
        Robolectric.setupActivity(SelectVideoActivity.class);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rel_notnow).performClick();
        assertFalse(rate.isShowing());
        // Not now leaves isRated at 0, so the next start shows the dialog again.
        assertEquals(0, Preferencrate.getInt(Constant.isRated, 0));

        Robolectric.setupActivity(SelectVideoActivity.class);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rel_rateit).performClick();
        // Rate it stores isRated as 1.
        assertEquals(1, Preferencrate.getInt(Constant.isRated, 0));

        Robolectric.setupActivity(SelectVideoActivity.class);
        // After rating, a new start shows no new dialog, so the latest one is still the rate
        // dialog.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
