/*
 * Checks MainActivity's views, its rating dialog, its options menu and its key handling under
 * Robolectric. Each test builds a new activity with start(); the dialog tests reach the activity's
 * alert field, click a button and idle the main looper so the click's work runs. A second start()
 * in the same test sees the preferences the first activity wrote, which shows whether a choice was
 * remembered.
 */
package com.calvetec.remaining.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the whole start-up lifecycle, so onCreate has already built the views and shown
     * the dialog.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsAndShowsItsScreen() {
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.textView1) instanceof TextView);
        assertTrue(activity.findViewById(R.id.imageView1) instanceof ImageView);
        assertTrue(activity.findViewById(R.id.textView5) instanceof TextView);
    }

    @Test
    public void yesRemembersTheRatingAndOpensTheStore() {
        MainActivity activity = start();
        // With no rating stored, the dialog is shown at start-up.
        assertTrue(activity.alert.isShowing());
        activity.alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.alert.isShowing());
        SharedPreferences preferences = activity.getPreferences(MainActivity.MODE_PRIVATE);
        // MEM2 reads 0 when absent; a yes stores 1.
        assertEquals(1, preferences.getInt("MEM2", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the market details URI for the app's own package.
        assertEquals("market://details?id=com.calvetec.remaining.timer", store.getDataString());
        // A new activity reads MEM2 as 1 and skips the dialog.
        assertFalse(start().alert.isShowing());
    }

    @Test
    public void yesWithoutAnAppStoreClosesTheDialog() {
        MainActivity activity = start();
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, as on a device without a store.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.alert.isShowing());
        // The click must close the dialog without ending the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noClosesTheDialogUntilTheNextStart() {
        MainActivity activity = start();
        // The negative button is the "no" choice.
        activity.alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.alert.isShowing());
        // "No" is not stored, so the next start asks again.
        assertTrue(start().alert.isShowing());
    }

    @Test
    public void menuItemOpensTheInfoScreen() {
        MainActivity activity = start();
        assertNotNull(activity.getActionBar());
        // RoboMenu lets the test fill and query the menu directly.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The action_settings item must open the info screen.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(info.class.getName(), started.getComponent().getClassName());
        // The info screen is built from the started intent to check what it shows.
        info screen = Robolectric.buildActivity(info.class, started).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The first child of the content frame is the layout root, so the cast requires the info
        // layout to be one TextView holding info_text.
        assertEquals(screen.getString(R.string.info_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void anyKeyClosesTheScreen() {
        MainActivity activity = start();
        // A single key-down of an ordinary letter is enough to finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(activity.isFinishing());
    }
}
