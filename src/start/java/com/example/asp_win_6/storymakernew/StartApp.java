/*
 * Runs as a single Robolectric test. It fills the VideoStore provider registered under
 * MediaStore's authority, grants storage permissions unless told not to, launches the manifest's
 * launcher activity and then follows the first activity it starts. Time moves only when
 * idleMainLooper advances the main looper, so the splash's delayed start fires only once enough
 * looper time has passed. The landing screen's visible texts, and those of every shown dialog, are
 * printed by a depth-first walk of each decor view.
 */
package com.example.asp_win_6.storymakernew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import device.VideoStore;

/**
 * The start: runs the app in its host, Robolectric, as Android would. The videos of the folder
 * given by -Dvideos go into the device's MediaStore, the storage permissions are granted (not
 * with -Dpermissions=none), the launcher activity of the manifest starts, the splash runs its
 * 2.5 s, and the screen it lands on is printed with what it shows.
 * mvn test -Dtest=StartApp -Dvideos=FOLDER [-Dpermissions=none]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoStore store = Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        // Without -Dvideos the current directory is read; the folder must exist, since listFiles
        // gives null for anything that is not a directory.
        File[] videos = new File(System.getProperty("videos", ".")).listFiles();
        // Sorted by path, so the videos enter the store in the same order on every run.
        Arrays.sort(videos);
        for (File video : videos) {
            store.add(video);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Only the exact value none skips the grant; any other value, or no property at all,
        // grants both permissions.
        if (!"none".equals(System.getProperty("permissions"))) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // 2500 ms of looper time covers the splash's wait, after which it has started its next
        // activity.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // Robolectric records a started activity without creating it, so the splash's intent is
        // launched by hand.
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        // One more second lets the landing screen's posted work, such as showing dialogs, run
        // before printing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Works only for explicit intents: getComponent must be set, and the named class must
        // extend Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
