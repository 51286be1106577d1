/*
 * Feeds ScalePlugin two-finger gestures and checks the Matrix it edits. A pinch scales about the
 * midpoint where the fingers started and follows the midpoint as it moves. A pinch that starts 10
 * px apart or less changes nothing.
 */
package com.telvilor.pickcolor.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScalePluginTest {

    @Test
    public void zoomsAboutTheStartMidpointAndPansWithTheFingers() {
        Matrix matrix = new Matrix();
        ScalePlugin plugin = new ScalePlugin(new View(RuntimeEnvironment.getApplication()), matrix);
        // fingers 40 px apart around (120, 100) move to 80 px apart around (130, 120)
        plugin.scaleMode(Fingers.two(Fingers.SECOND_DOWN, new float[]{100, 100}, new float[]{140, 100}));
        plugin.scaleMode(Fingers.two(MotionEvent.ACTION_MOVE, new float[]{90, 120}, new float[]{170, 120}));
        float[] p = {120, 100, 140, 100};
        matrix.mapPoints(p);
        // The spread goes from 40 to 80, giving scale 2. The midpoint (120, 100) maps to (130,
        // 120), and (140, 100), 20 px right of it, maps to 40 px right: (170, 120).
        assertArrayEquals(new float[]{130, 120, 170, 120}, p, 0.01f);

        // fingers that start 10 px apart or less leave the picture alone
        Matrix before = new Matrix(matrix);
        plugin.scaleMode(Fingers.two(Fingers.SECOND_DOWN, new float[]{100, 100}, new float[]{105, 100}));
        plugin.scaleMode(Fingers.two(MotionEvent.ACTION_MOVE, new float[]{50, 100}, new float[]{200, 100}));
        assertTrue(before.equals(matrix));
    }
}
