package com.telvilor.pickcolor.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.telvilor.pickcolor.util.UiUtil;

/**
 * Picks the colour under the finger and moves a small pop-up that frames the magnifier DrawView
 * draws above the finger.
 */
public class PickColorPlugin {
    private View parent;
    private PickColorCallback callback;
    private float x;
    private float y;
    private int popSize;// same size as DrawView's popSize
    private boolean isVisibleToUser = false;
    private PopupWindow popupWindow;
    private FrameView frameView;

    public PickColorPlugin(Context context, View parent, PickColorCallback callback, int width, int height) {
        this.parent = parent;
        this.callback = callback;
        // Before any touch the centre of the drawing area is picked.
        this.x = width / 2f;
        this.y = height / 2f;
        popSize = UiUtil.dp2px(context, 120);
        frameView = new FrameView(context, UiUtil.dp2px(context, 29));
        popupWindow = new PopupWindow(frameView, popSize, popSize);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The frame must not take the touches meant for the picture below it.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * (x, y) is the touch point on the view, (bx, by) the same point in the bitmap's pixels.
     */
    public void getColorMode(Bitmap bitmap, float x, float y, float bx, float by, int action) {
        // Same clamping as DrawView.getColor: the point is kept inside the bitmap.
        if (bx <= 0) {
            bx = 1;
        }
        if (by <= 0) {
            by = 1;
        }
        if (bx >= bitmap.getWidth()) {
            bx = bitmap.getWidth() - 1;
        }
        if (by >= bitmap.getHeight()) {
            by = bitmap.getHeight() - 1;
        }
        int color = bitmap.getPixel((int) bx, (int) by);
        this.x = x;
        this.y = y;
        frameView.setColor(color);
        startPickColor();
        if (callback != null) {
            callback.pickColor(color);
        }
    }

    /**
     * Shows the pop-up, or moves it to the last point, only while the tab is shown.
     */
    public void startPickColor() {
        if (!isVisibleToUser) {
            return;
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // centred on (x, y - popSize * 2 / 3), where DrawView draws the magnifier
        int px = location[0] + (int) (x - popSize / 2f);
        int py = location[1] + (int) (y - popSize * 2 / 3f - popSize / 2f);
        if (popupWindow.isShowing()) {
            popupWindow.update(px, py, -1, -1);
        } else {
            popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, px, py);
        }
    }

    public void dismissPickColorPopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface PickColorCallback {
        void pickColor(int color);
    }

    /**
     * A grey ring around the magnifier with an inner ring in the picked colour.
     */
    private static class FrameView extends View {
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;

        FrameView(Context context, float radius) {
            super(context);
            this.radius = radius;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(radius / 15);
            framePaint.setColor(Color.GRAY);
            colorPaint.setStyle(Paint.Style.STROKE);
            colorPaint.setStrokeWidth(radius / 5);
        }

        void setColor(int color) {
            colorPaint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float colorRadius = radius + colorPaint.getStrokeWidth() / 2;
            canvas.drawCircle(cx, cy, colorRadius, colorPaint);
            canvas.drawCircle(cx, cy, colorRadius + colorPaint.getStrokeWidth() / 2, framePaint);
        }
    }
}
