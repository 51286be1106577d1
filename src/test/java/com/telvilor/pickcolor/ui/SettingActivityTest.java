/*
 * Tests the settings screen's seek bars. resetSettings puts the SettingParam statics back to their
 * defaults. drag presses and lifts a finger at the x that matches a bar position, and the tests
 * then check the shown number and the value stored in Myapp.mSettings. The first test also
 * restarts HomeActivity to show the saved values reloaded into the statics, used by the picture
 * magnifier and restored to the bars. The second covers both bar ends and stored values that fall
 * between steps.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.constant.SettingParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void resetSettings() {
        // A new process starts with these defaults.
        SettingParam.sensitivity = 1000;
        SettingParam.imageMagnifier = 2.5f;
        SettingParam.screenMagnifier = 2.0f;
    }

    /** A finger put down and lifted where the bar shows the given position. */
    private static void drag(SeekBar bar, int progress) {
        // Maps a position onto the track between the paddings; the float division keeps fractions.
        // For example, position 15 on a bar with max 40 and track width 400 gives x = left padding
        // + 150.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        // A DOWN then an UP at the same x and y = 5, so the bar jumps to that spot and reports the
        // change on release.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void barsSaveTheirValuesForTheNextStartAndThePictureMagnifier() throws Exception {
        Activity settings = MineTab.open(R.id.my_setting);
        // Before any drag, the text fields show the defaults that resetSettings set.
        assertEquals("1000", text(settings, R.id.set_sensitivity_num));
        assertEquals("2.5", text(settings, R.id.set_magnifier_image_num));

        // From the asserts, sensitivity is position × 100 (15 → 1500) and the image magnifier is
        // 0.5 + position × 0.1 (25 → 3.0).
        drag(bar(settings, R.id.set_sensitivity_seekbar), 15);
        drag(bar(settings, R.id.set_magnifier_image_seekbar), 25);
        assertEquals("1500", text(settings, R.id.set_sensitivity_num));
        assertEquals("3.0", text(settings, R.id.set_magnifier_image_num));
        // The values are already stored once the finger lifts; no save button is involved.
        assertEquals(1500, Myapp.mSettings.getInt(SettingParam.KEY_SENSITIVITY, 0));
        assertEquals(3.0f, Myapp.mSettings.getFloat(SettingParam.KEY_IMAGEMAGNIFIER, 0), 0);

        // The screen magnifier has no bar on this screen, so it is set and saved directly.
        SettingParam.screenMagnifier = 3.5f;
        SettingParam.saveScreen();

        // A new start: the statics begin at their defaults and HomeActivity loads the saved values.
        resetSettings();
        // startHome runs HomeActivity, which reads the saved values back into the statics that
        // resetSettings just cleared.
        HomeActivity home = TestApp.startHome();
        assertEquals(1500, SettingParam.sensitivity);
        assertEquals(3.0f, SettingParam.imageMagnifier, 0);
        assertEquals(3.5f, SettingParam.screenMagnifier, 0);

        // The picture tab's magnifier draws the picture enlarged by the saved factor.
        home.findViewById(R.id.tab_picture).performClick();
        TestApp.idle(500);
        ViewGroup pictureLayout = home.findViewById(R.id.picture_layout);
        // A small bitmap is enough, because only the recorded drawing calls are checked, not the
        // pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        pictureLayout.getChildAt(0).draw(canvas);
        // The shadow canvas records a scale call; 3.0 is the saved image factor. The description
        // is also the failure message.
        assertTrue(shadowOf(canvas).getDescription(), shadowOf(canvas).getDescription().contains("scale=3.0 3.0"));

        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(R.id.my_setting).performClick();
        // follow returns the activity that home just started, here the settings screen opened
        // again.
        settings = TestApp.follow(home);
        // The bars are positioned from the saved values: 1500 → 15 and 3.0 → 25.
        assertEquals(15, bar(settings, R.id.set_sensitivity_seekbar).getProgress());
        assertEquals(25, bar(settings, R.id.set_magnifier_image_seekbar).getProgress());
        assertEquals("1500", text(settings, R.id.set_sensitivity_num));
        assertEquals("3.0", text(settings, R.id.set_magnifier_image_num));
    }

    @Test
    public void barEndsAndInBetweenValuesMapToPositions() throws Exception {
        Activity settings = MineTab.open(R.id.my_setting);
        // Position 0 of the sensitivity bar counts as 1: 100 ms, never 0.
        drag(bar(settings, R.id.set_sensitivity_seekbar), 0);
        // 40 → 0.5 + 40 × 0.1 = 4.5; this is a high value on the magnifier bar.
        drag(bar(settings, R.id.set_magnifier_image_seekbar), 40);
        assertEquals("100", text(settings, R.id.set_sensitivity_num));
        assertEquals(100, Myapp.mSettings.getInt(SettingParam.KEY_SENSITIVITY, 0));
        assertEquals("4.5", text(settings, R.id.set_magnifier_image_num));
        // Position 0 gives the lowest magnifier, 0.5, and that value is stored.
        drag(bar(settings, R.id.set_magnifier_image_seekbar), 0);
        assertEquals("0.5", text(settings, R.id.set_magnifier_image_num));
        assertEquals(0.5f, Myapp.mSettings.getFloat(SettingParam.KEY_IMAGEMAGNIFIER, 0), 0);

        // Saved values between steps: 1050 ms sits at 10, and 1.8 (a float just below 1.8)
        // rounds to 13 instead of falling to 12.
        Myapp.mSettings.edit().putInt(SettingParam.KEY_SENSITIVITY, 1050)
                .putFloat(SettingParam.KEY_IMAGEMAGNIFIER, 1.8f).commit();
        // commit() writes synchronously, so the screen opened next reads these values.
        settings = MineTab.open(R.id.my_setting);
        assertEquals(10, bar(settings, R.id.set_sensitivity_seekbar).getProgress());
        // The text shows the stored 1050 as it is, not the 1000 of position 10.
        assertEquals("1050", text(settings, R.id.set_sensitivity_num));
        assertEquals(13, bar(settings, R.id.set_magnifier_image_seekbar).getProgress());
        // The shown text is "1.8", not the float's longer decimal form.
        assertEquals("1.8", text(settings, R.id.set_magnifier_image_num));
    }
}
