/*
 * Builds MotionEvents for the gesture tests. one() gives a single pointer at p. two() gives
 * pointers with ids 0 and 1 at a and b. The SECOND_ constants are pointer down and up actions
 * aimed at pointer index 1.
 */
package com.telvilor.pickcolor.plugin;

import android.view.MotionEvent;

/** Touch events for the picture tests: one finger, or two fingers at a and b. */
public final class Fingers {

    /**
     * Shifting index 1 into the pointer-index bits makes the action refer to the second finger,
     * which is the pointer that went down or up.
     */
    public static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    public static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private Fingers() {
    }

    public static MotionEvent one(int action, float[] p) {
        return MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
    }

    public static MotionEvent two(int action, float[] a, float[] b) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = a[0];
        coords[0].y = a[1];
        coords[1].x = b[0];
        coords[1].y = b[1];
        // The event has 2 pointers, x and y precision 1, and every other field 0.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
