/*
 * Robolectric tests for the welcome slides and the rate dialog. Clicks on the next and skip
 * buttons are checked against the pager's current page and whether the activity is finishing.
 * Clicks on the rate dialog's buttons are checked against the stored flags and the started intent.
 * clickRate shows the dialog through AdsHelper on a bare Activity, presses one button and returns
 * the dialog for further checks.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAndRateTest {

    @Test
    public void nextWalksTheSlidesAndClosesFromIndexThree() {
        gm_WelcomeActivity activity = Robolectric.setupActivity(gm_WelcomeActivity.class);
        ViewPager pager = activity.findViewById(R.id.intro_silder_pager);
        // There are five slides, but next must finish the activity at index 3 rather than move on
        // to index 4.
        assertEquals(5, pager.getAdapter().getCount());
        // Each click advances one page: 0 to 1, then 2, then 3.
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.next).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertFalse(activity.isFinishing());
        // The fourth click, made at index 3, finishes the activity.
        activity.findViewById(R.id.next).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipCloses() {
        gm_WelcomeActivity activity = Robolectric.setupActivity(gm_WelcomeActivity.class);
        activity.findViewById(R.id.skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okSetsTheCheckFlagsAndOpensTheStorePage() {
        // A plain Activity is enough to host the dialog, so the rate logic is tested apart from
        // any screen.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPreferences prefs = activity.getSharedPreferences("MY_PREFS_NAME", 0);
        clickRate(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyApplication.isCheckFlag());
        // One OK sets the static check flag but leaves "checked" unset in "MY_PREFS_NAME".
        assertFalse(prefs.getBoolean("checked", false));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from the running package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());

        // a second OK finds "check" set and also sets "checked"
        clickRate(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("checked", false));
    }

    @Test
    public void remindMeLaterClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = clickRate(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Declining sets no flag and starts nothing.
        assertFalse(MyApplication.isCheckFlag());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private AlertDialog clickRate(Activity activity, int button) {
        AdsHelper.showRateDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the dialog's dismissal,
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
