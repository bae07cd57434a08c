/*
 * Checks where the splash and the permission screen lead, depending on storage permission. The
 * splash test runs the splash twice: first without WRITE_EXTERNAL_STORAGE and
 * READ_EXTERNAL_STORAGE, then with both granted. The permission test calls
 * onRequestPermissionsResult by hand, since Robolectric shows no system dialog to answer.
 */
package com.example.asp_win_6.storymakernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppCase {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private String splashLandsOn() {
        Start_ScreenActivity splash = Robolectric.setupActivity(Start_ScreenActivity.class);
        // 2.5 seconds of main-looper time lets the splash's delayed step run before the started
        // intent is read.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashGoesToThePermissionScreenOrToTheVideos() {
        assertEquals(GalleryVideoActivity.class.getName(), splashLandsOn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertEquals(SelectVideoActivity.class.getName(), splashLandsOn());
    }

    @Test
    public void permissionScreenAsksThenGoesOnOnlyWhenGranted() {
        GalleryVideoActivity gallery = Robolectric.setupActivity(GalleryVideoActivity.class);
        gallery.findViewById(R.id.img_permission).performClick();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drops any intent the click started, so the null check after the denial sees only what
        // the denial did.
        nextStarted();

        // Both permissions denied under request code 2 must give a toast and start nothing.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("You cannot proceed ...Please Allow Permissions", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With permission already granted, the click skips the request, goes straight on and
        // finishes this screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.findViewById(R.id.img_permission).performClick();
        assertEquals(SelectVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }
}
