/*
 * Draws an AlphaPatternDrawable onto a Canvas that records each drawRect call as its rectangle
 * plus paint colour instead of drawing it, then compares the recorded squares with the expected
 * layout over the bounds.
 */
package com.telvilor.pickcolor.view.colorpick;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlphaPatternDrawableTest {

    @Test
    public void fillsItsBoundsWithAlternatingSquaresCutAtTheEdges() {
        final List<String> squares = new ArrayList<>();
        // Only drawRect(Rect, Paint) is recorded; any other drawing call reaches the real bitmap
        // and is not checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                squares.add(r.toShortString() + Integer.toHexString(paint.getColor()));
            }
        };
        AlphaPatternDrawable pattern = new AlphaPatternDrawable(10);
        // The bounds are 25 by 12 with 10-pixel squares, giving columns of 10, 10 and 5 and rows
        // of 10 and 2. The squares alternate between white and 0xFFCBCBCB, starting with white at
        // the top left.
        pattern.setBounds(5, 5, 30, 17);
        pattern.draw(canvas);
        assertEquals("[[5,5][15,15]ffffffff, [15,5][25,15]ffcbcbcb, [25,5][30,15]ffffffff, "
                + "[5,15][15,17]ffcbcbcb, [15,15][25,17]ffffffff, [25,15][30,17]ffcbcbcb]", squares.toString());
    }
}
