/*
 * Drives MainActivity under Robolectric by sending battery-changed broadcasts and moving the main
 * looper's clock, then reads the percentage text, the picture and the countdown text. battery()
 * sends a broadcast and idles the looper so the receiver has run before any assertion, and wait()
 * advances time so the scheduled countdown updates fire. Each test gets a freshly set-up activity
 * from start().
 */
package com.calvetec.remaining.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {

    /**
     * The controller is kept so a test can run the rest of the lifecycle, as the destroy test
     * does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The "level" and "scale" keys match BatteryManager's EXTRA_LEVEL and EXTRA_SCALE; plugged 0
     * means on battery.
     */
    private void battery(int level, int scale, int plugged) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Without this idle the receiver would not yet have run, and the assertions would read the
        // old text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares pixels with sameAs, because the shown drawable is never the same object as a
     * freshly decoded bitmap; the cast requires the image to hold a BitmapDrawable.
     */
    private void assertPicture(int drawable) {
        ImageView image = activity.findViewById(R.id.imageView1);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable)));
    }

    private static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void unpluggedShowsPercentagePictureAndCountdown() {
        battery(1, 100, 0);
        assertEquals("1%", text(R.id.textView1));
        assertPicture(R.drawable.cero);
        String first = text(R.id.textView5);
        // The countdown is two-digit hours, minutes and seconds.
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d"));

        wait(Duration.ofSeconds(5));
        // With fixed-width fields, the string order matches the time order, so a smaller string
        // means the remaining time went down.
        assertTrue(text(R.id.textView5).compareTo(first) < 0);
        // At 1%, ten more minutes run the countdown out.
        wait(Duration.ofMinutes(10));
        assertEquals("Shutting down!!", text(R.id.textView5));
    }

    @Test
    public void percentageRoundsUpExactlyAndPicksTheBand() {
        // Each row holds level, scale, expected percent and expected picture: 7 of 9 is 77.8% and
        // shows 78, while 3 of 10 is exactly 30. The 14/15 and 94/95 pairs sit on either side of a
        // picture boundary.
        int[][] cases = {{60, 100, 60, R.drawable.sesenta}, {15, 100, 15, R.drawable.veinte},
                {14, 100, 14, R.drawable.diez}, {3, 10, 30, R.drawable.treinta},
                {7, 9, 78, R.drawable.ochenta}, {94, 100, 94, R.drawable.noventa},
                {95, 100, 95, R.drawable.cien}};
        for (int[] c : cases) {
            battery(c[0], c[1], 0);
            assertEquals(c[2] + "%", text(R.id.textView1));
            assertPicture(c[3]);
        }
    }

    @Test
    public void pluggedShowsThePlugAndStopsTheCountdown() {
        for (int plug : new int[] {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB}) {
            // Each round starts unplugged so a countdown is running before the plug arrives.
            battery(50, 100, 0);
            battery(50, 100, plug);
            assertPicture(R.drawable.enchufe);
            wait(Duration.ofSeconds(5));
            // Five seconds later the placeholder is still there, so no countdown tick overwrote
            // it.
            assertEquals("-- : -- : --", text(R.id.textView5));
        }
    }

    @Test
    public void destroyStopsTheCountdownAndTheReceiver() {
        battery(50, 100, 0);
        String shown = text(R.id.textView5);
        // Destroying runs pause, stop and destroy on the activity.
        controller.destroy();
        wait(Duration.ofSeconds(5));
        assertEquals(shown, text(R.id.textView5));
        // A broadcast after destroy must leave the old 50%, which shows the receiver no longer
        // updates the screen.
        battery(10, 100, 0);
        assertEquals("50%", text(R.id.textView1));
    }
}
