/*
 * Exercises the floating picker window that FloatService adds. setUp clears GBData's static reader
 * and frame, opens the service through ScreenPickRun and finds the picker among the window
 * manager's views. The tests drag the picker with synthetic touches, plant known frames in
 * GBData's private static bitmap by reflection, and read the shown colour from the circle's filter
 * and from the hex text's private field. They also cover save, close, a failed save, the end of
 * the capture and a new screen size.
 */
package com.telvilor.pickcolor.screenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.bean.GBData;
import com.telvilor.pickcolor.util.SaveColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ControlBeanTest {

    /**
     * The size of the planted frames. The sampling index below uses W as the row stride, so it
     * must equal the frame's width.
     */
    private static final int W = 320, H = 470;
    private FloatService service;
    private View picker;

    @Before
    public void setUp() throws Exception {
        FloatService.isStart = false;
        // Clears the static capture state a previous test may have left, before the service is
        // opened.
        GBData.reader = null;
        setFrame(null);
        ServiceController<FloatService> controller = ScreenPickRun.open(TestApp.startHome());
        service = controller.get();
        picker = ScreenPickRun.picker(service);
    }

    @Test
    public void dragSamplesTheFrameUnderTheCentreAndTheButtonsSaveAndClose() throws Exception {
        drag(10, 10);
        // With no frame planted, the picker shows white.
        assertShows(Color.WHITE);

        // A frame of known colours, where the capture would leave it: each pixel is unique.
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            // Setting alpha and putting the index in the low 24 bits makes every pixel distinct:
            // 320 × 470 = 150,400, which is below 2^24.
            pixels[i] = 0xFF000000 | i;
        }
        // The frame is copied as a mutable bitmap, which is the form a captured frame arrives in.
        setFrame(Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true));
        drag(40, 30);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) picker.getLayoutParams();
        int size = PathView.RADIUS * 2;
        // The picker samples at its centre, its window x and y plus half its size, with the
        // status-bar height added to y. The pixel is read row-major at y × W + x.
        int color = pixels[(params.y + size / 2 + statusBar()) * W + params.x + size / 2];
        assertShows(color);

        // screen_left saves the colour; the newest record starts with the colour int followed by
        // "#".
        picker.findViewById(R.id.screen_left).performClick();
        assertEquals(service.getString(R.string.save_color_success), ShadowToast.getTextOfLatestToast());
        ArrayList<String> records = SaveColorUtil.get().getColorList();
        assertTrue(records.get(records.size() - 1).startsWith(color + "#"));

        // screen_right removes the picker window and has the service stop itself.
        picker.findViewById(R.id.screen_right).performClick();
        assertNull(ScreenPickRun.picker(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pickerStopsAtTheScreenEdgesAndSamplesTheFrameBorder() throws Exception {
        Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        frame.setPixel(0, 0, Color.RED);
        frame.setPixel(W - 1, H - 1, Color.BLUE);
        setFrame(frame);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) picker.getLayoutParams();

        // A huge drag clamps x to -RADIUS, which puts the centre on column 0. y clamps to -RADIUS
        // minus the status bar, so the centre plus the status bar lands on row 0, the red pixel.
        drag(-2000, -2000);
        assertEquals(-PathView.RADIUS, params.x);
        assertEquals(-PathView.RADIUS - statusBar(), params.y);
        assertShows(Color.RED);

        drag(4000, 4000);
        // Dragged far right and down, x stops at W, yet the sample still reads the blue last
        // pixel, so the sample point is kept inside the frame.
        assertEquals(W, params.x);
        assertShows(Color.BLUE);
    }

    @Test
    public void failedSaveIsReported() {
        // The records file cannot be written: a folder stands in its place.
        new File(Environment.getExternalStorageDirectory(), ".colfile").mkdirs();
        // The save fails on the blocked file and reports save_color_failed instead of throwing.
        picker.findViewById(R.id.screen_left).performClick();
        assertEquals(service.getString(R.string.save_color_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedCaptureStopsTheService() {
        // The system ends a capture by calling each registered callback's onStop.
        Map<?, MediaProjection.Callback> callbacks = ReflectionHelpers.getField(Myapp.mMediaProjection, "mCallbacks");
        for (MediaProjection.Callback callback : callbacks.values()) {
            callback.onStop();
        }
        // Runs whatever the callbacks posted to the main looper before the service's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newScreenSizeRebuildsTheCaptureAndReleasesTheOldOne() {
        ImageReader first = GBData.reader;
        DisplayManager displays = service.getSystemService(DisplayManager.class);
        int count = displays.getDisplays().length;
        // The device turns, and the next touch finds a new screen size.
        RuntimeEnvironment.setQualifiers("+land");
        // The drag after the orientation change is what makes the service see the new size and
        // rebuild its reader.
        drag(1, 1);
        assertNotSame(first, GBData.reader);
        // An unchanged display count shows that the old virtual display was released rather than
        // left beside the new one.
        assertEquals(count, displays.getDisplays().length);
        // The old reader has been closed, so reading from it throws IllegalStateException.
        assertThrows(IllegalStateException.class, first::acquireLatestImage);
    }

    private void drag(float dx, float dy) {
        // Every event uses one timestamp: down at (100, 100), then a move and an up shifted by dx,
        // dy.
        long time = SystemClock.uptimeMillis();
        float x = 100, y = 100;
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void assertShows(int color) throws Exception {
        ImageView circle = picker.findViewById(R.id.screen_color);
        // PorterDuffColorFilter equality compares colour and mode, so this checks the exact colour
        // the circle is tinted with.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), circle.getColorFilter());
        Field hex = TextPathView.class.getDeclaredField("hexStr");
        hex.setAccessible(true);
        // The text keeps six uppercase hex digits without alpha: 0xFF00012C reads "#00012C".
        assertEquals(String.format("#%06X", color & 0xFFFFFF), hex.get(picker.findViewById(R.id.screen_text)));
    }

    private static int statusBar() {
        Resources res = Resources.getSystem();
        // The platform's own status_bar_height dimension, resolved by name from the system
        // resources.
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /** Puts a frame where GBData keeps the last captured one. */
    private static void setFrame(Bitmap frame) throws Exception {
        Field bitmap = GBData.class.getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        // The field is static, so the target object is null.
        bitmap.set(null, frame);
    }
}
