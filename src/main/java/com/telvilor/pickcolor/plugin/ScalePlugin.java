/*
 * Computes zoom and pan relative to the moment a second finger goes down. ACTION_POINTER_DOWN
 * stores the finger distance, the midpoint and a copy of the matrix. Each ACTION_MOVE rebuilds the
 * matrix from that copy, so changes never pile up across events. The matrix is shared with the
 * view that draws with it, which invalidate makes redraw.
 */
package com.telvilor.pickcolor.plugin;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger zoom and pan: changes the given matrix, then redraws the view.
 */
public class ScalePlugin {
    private View view;
    private Matrix matrix;
    /**
     * Snapshot taken at pinch start; every move restarts from it.
     */
    private final Matrix savedMatrix = new Matrix();
    private float startDis;
    private float startMidX;
    private float startMidY;

    public ScalePlugin(View view, Matrix matrix) {
        this.view = view;
        this.matrix = matrix;
    }

    /**
     * Gets only events with two or more fingers.
     */
    public void scaleMode(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // start of a pinch: remember the fingers and the matrix
                startDis = distance(event);
                // Only pointers 0 and 1 are used; any further fingers are ignored.
                startMidX = (event.getX(0) + event.getX(1)) / 2;
                startMidY = (event.getY(0) + event.getY(1)) / 2;
                savedMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                // A start distance of 10 px or less would make the ratio explode, so such pinches
                // don't move anything.
                if (startDis > 10f) {
                    float s = distance(event) / startDis;
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    matrix.set(savedMatrix);
                    // Example: fingers 200 px apart now 300 gives s = 1.5 around the first
                    // midpoint, then the picture follows the midpoint's shift.
                    matrix.postScale(s, s, startMidX, startMidY);
                    matrix.postTranslate(midX - startMidX, midY - startMidY);
                    view.invalidate();
                }
                break;
        }
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
