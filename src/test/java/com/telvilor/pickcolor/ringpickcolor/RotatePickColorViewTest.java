package com.telvilor.pickcolor.ringpickcolor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotatePickColorViewTest {

    /** Colours of the ring's table: wedge 1 (5 to 10 degrees) and wedge 71 (355 to 360 degrees). */
    private static final int WEDGE1_RING1 = -6390461;
    private static final int WEDGE1_RING2 = -1862073;
    private static final int WEDGE71_RING2 = -1990220;

    private final List<String> reports = new ArrayList<>();
    private RotatePickColorView view;
    private float centerX;
    private float centerY;
    private float innerRadius;
    private float ringWidth;

    @Before
    public void showRing() throws Exception {
        HomeActivity home = TestApp.startHome();
        view = new RotatePickColorView(home, new RotatePickColorView.RotatePickColorCallback() {
            @Override
            public void setColor(int color) {
                reports.add("color " + color);
            }

            @Override
            public void dismissPop() {
                reports.add("dismiss");
            }
        }, WEDGE1_RING1);
        // The ring's geometry: it turns about a point left of the view, at half the screen height.
        float density = home.getResources().getDisplayMetrics().density;
        innerRadius = 250 * density;
        ringWidth = (float) (innerRadius / 100 * 3 * Math.PI);
        centerX = -innerRadius / 2;
        centerY = Myapp.getmSHeight() / 2;
        draw();
    }

    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the point at the given angle (degrees, clockwise from the right) and radius from the ring's centre. */
    private void tapRing(double degrees, float radius) {
        float x = (float) (centerX + radius * Math.cos(Math.toRadians(degrees)));
        float y = (float) (centerY + radius * Math.sin(Math.toRadians(degrees)));
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        draw();
    }

    @Test
    public void tapOnACellReportsItsColour() {
        assertEquals("building reports nothing", List.of(), reports);
        // The ring opens turned so that the given colour's wedge starts at 0 degrees.
        tapRing(2.5, innerRadius + 2 * ringWidth);
        assertEquals(List.of("color " + WEDGE1_RING2), reports);
    }

    @Test
    public void tapInTheHoleDismisses() {
        tapRing(0, innerRadius / 2);
        assertEquals(List.of("dismiss"), reports);
    }

    @Test
    public void verticalDragTurnsTheRing() {
        float x = centerX + innerRadius + ringWidth;
        touch(MotionEvent.ACTION_DOWN, x, centerY);
        touch(MotionEvent.ACTION_MOVE, x, centerY + 25);
        touch(MotionEvent.ACTION_MOVE, x, centerY + 50);
        touch(MotionEvent.ACTION_UP, x, centerY + 50);
        draw();
        assertEquals(List.of(), reports);

        // 50 px down turned it 10 degrees clockwise: the wedge before the first now lies under the tap.
        tapRing(2.5, innerRadius + 2 * ringWidth);
        assertEquals(List.of("color " + WEDGE71_RING2), reports);
    }
}
