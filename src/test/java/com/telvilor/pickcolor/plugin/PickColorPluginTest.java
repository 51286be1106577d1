/*
 * Checks PickColorPlugin on small bitmaps inside a plain activity. Every colour the plugin reports
 * through its callback lands in picked, in order. getColorMode takes the touch position followed
 * by bitmap coordinates. The second test shows that the magnifier popup appears only after
 * setVisibleToUser(true) and startPickColor, and then tracks touches.
 */
package com.telvilor.pickcolor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.telvilor.pickcolor.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickColorPluginTest {

    private final List<Integer> picked = new ArrayList<>();

    @Test
    public void picksInsideTheBitmapAndRemembersTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, 0xFF111111);
        bitmap.setPixel(3, 2, 0xFF333333);
        bitmap.setPixel(2, 1, 0xFF222222);
        // The last two arguments give a drawing area of 100 by 60, so before any touch the centre
        // is (50, 30).
        PickColorPlugin plugin = new PickColorPlugin(activity, new FrameLayout(activity), picked::add, 100, 60);
        // before any touch: the centre of the drawing area
        assertEquals(50, plugin.getX(), 0);
        assertEquals(30, plugin.getY(), 0);

        // The first pair (7, 8) is the touch point that getX/getY keep; the second pair is read as
        // bitmap coordinates and clamped into range.
        plugin.getColorMode(bitmap, 7, 8, -5, -5, MotionEvent.ACTION_DOWN);   // left of / above: pixel (1, 1)
        plugin.getColorMode(bitmap, 9, 9, 10, 10, MotionEvent.ACTION_MOVE);   // right of / below: last pixel
        // Bitmap point (2.6, 1.2) lands on pixel (2, 1), so fractions are truncated: rounding 2.6
        // would pick column 3.
        plugin.getColorMode(bitmap, 3, 4, 2.6f, 1.2f, MotionEvent.ACTION_MOVE);
        assertEquals(List.of(0xFF111111, 0xFF333333, 0xFF222222), picked);
        // getX/getY report the last touch position (3, 4), not the bitmap coordinates.
        assertEquals(3, plugin.getX(), 0);
        assertEquals(4, plugin.getY(), 0);
    }

    @Test
    public void popUpFollowsTheFingerOnlyWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        TestApp.idle(100);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        PickColorPlugin plugin = new PickColorPlugin(activity, parent, picked::add, 300, 400);
        plugin.getColorMode(bitmap, 100, 200, 1, 1, MotionEvent.ACTION_DOWN);
        // A touch while the plugin is not visible to the user opens no popup.
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

        plugin.setVisibleToUser(true);
        plugin.startPickColor();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(120, pop.getWidth());
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        // centred on (x, y - 120 * 2 / 3)
        assertEquals(origin[0] + 100 - 60, position(pop).x);
        // The popup is 120 wide, so the vertical lift is 120 × 2 / 3 = 80. Half the width, 60, is
        // then taken off both axes: touch (100, 200) gives (40, 60) relative to the parent.
        assertEquals(origin[1] + 200 - 80 - 60, position(pop).y);
        plugin.getColorMode(bitmap, 150, 260, 1, 1, MotionEvent.ACTION_MOVE);
        assertEquals(origin[0] + 150 - 60, position(pop).x);
        assertEquals(origin[1] + 260 - 80 - 60, position(pop).y);

        plugin.dismissPickColorPopWindow();
        plugin.setVisibleToUser(false);
        plugin.startPickColor();
        // Once dismissed and hidden from the user, startPickColor no longer reshows the popup.
        assertFalse(pop.isShowing());
    }

    private static WindowManager.LayoutParams position(PopupWindow pop) {
        // Reads the window layout params of the popup's root view, where its on-screen x and y are
        // stored.
        return (WindowManager.LayoutParams) pop.getContentView().getRootView().getLayoutParams();
    }
}
