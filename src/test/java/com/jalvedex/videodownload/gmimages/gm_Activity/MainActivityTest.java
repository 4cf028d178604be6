/*
 * Checks the start button of gm_MainActivity. With both storage permissions granted it starts
 * gm_BrowserActivity and finishes itself. Without them it requests write first and, once write is
 * granted, read, staying open meanwhile. Permissions are granted through the application's shadow
 * before or between clicks, and the last permission request is read back from the activity's
 * shadow.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.Manifest;
import android.app.Application;

import com.jalvedex.videodownload.gmimages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheBrowserWhenStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gm_MainActivity activity = Robolectric.setupActivity(gm_MainActivity.class);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(gm_BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Handing over to the browser finishes the start screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAsksForWriteThenReadPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is granted here, since Robolectric resets granted permissions between tests.
        gm_MainActivity activity = Robolectric.setupActivity(gm_MainActivity.class);
        activity.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted, the click requests write storage first, under request code 4.
        assertEquals(4, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Only write is granted, so the second click moves on to a request with code 3. The
        // activity stays open because read is still missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
    }
}
