/*
 * Fills its bounds with a checkerboard of white and light grey squares of one fixed side, so a
 * color drawn over it shows how transparent it is. draw walks the bounds row by row, switching
 * paint after each square and switching the first square's paint after each row. setAlpha and
 * setColorFilter go to both paints, so the whole pattern fades or tints together.
 */
package com.telvilor.pickcolor.view.colorpick;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Checkerboard of light and grey squares filling the bounds, drawn behind a color to show its
 * transparency.
 */
public class AlphaPatternDrawable extends Drawable {

    /**
     * Side of each square in pixels. It must be above 0, since draw advances both loops by it and
     * would never finish with 0.
     */
    private final int mRectangleSize;

    private final Paint mPaintWhite = new Paint();
    private final Paint mPaintGray = new Paint();

    public AlphaPatternDrawable(int rectangleSize) {
        mRectangleSize = rectangleSize;
        mPaintWhite.setColor(Color.WHITE);
        mPaintGray.setColor(0xffcbcbcb);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final Rect square = new Rect();
        // Flipped after each row so squares above one another differ. For example, with size 10
        // and bounds 25 wide, row one is white, grey, white, with the last square cut to 5 px, and
        // row two is grey, white, grey.
        boolean rowStartsWhite = true;
        // Squares start at the top left corner; those on the right and bottom edges are cut to
        // the bounds.
        for (int top = bounds.top; top < bounds.bottom; top += mRectangleSize) {
            boolean white = rowStartsWhite;
            for (int left = bounds.left; left < bounds.right; left += mRectangleSize) {
                square.set(left, top, Math.min(left + mRectangleSize, bounds.right),
                        Math.min(top + mRectangleSize, bounds.bottom));
                canvas.drawRect(square, white ? mPaintWhite : mPaintGray);
                white = !white;
            }
            rowStartsWhite = !rowStartsWhite;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaintWhite.setAlpha(alpha);
        mPaintGray.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaintWhite.setColorFilter(colorFilter);
        mPaintGray.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
