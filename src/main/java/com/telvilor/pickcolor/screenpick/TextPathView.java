/*
 * Ring of text showing a color as hex, as RGB and by name, each bent along an arc of one circle.
 * setColor builds the three strings and chooses black or white paint from the color's brightness
 * and alpha. It then turns each text width into an arc angle and rebuilds the three paths, and
 * onDraw only draws the text along those paths.
 */
package com.telvilor.pickcolor.screenpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class TextPathView extends View {
    /**
     * Both sizes are fixed at class load from Myapp.mContext.
     */
    public static final int RADIUS = UiUtil.dp2px(Myapp.mContext, 75);
    public static final int START = UiUtil.dp2px(Myapp.mContext, 20);
    Path pathTop = new Path();
    Path pathBottom = new Path();
    Path pathName = new Path();
    /**
     * Inset by START on every side, so the arcs have radius RADIUS - START around (RADIUS,
     * RADIUS).
     */
    RectF arcRectf = new RectF(START, START, RADIUS * 2 - START, RADIUS * 2 - START);//弧形所在的圆
    Rect textRect = new Rect();
    private TextPaint textPaint;
    private int color;

    public TextPathView(Context context) {
        super(context);
        common();
    }

    public TextPathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common();
    }

    public TextPathView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        common();
    }

    private String hexStr = "", rgbStr = "", colorName = "";
    private int topAngle, bottomAngle, nameAngle;

    public void setColor(int color) {
        this.color = color;
        float[] hsv = ColorUtil.color2HSV(color);
        int alpha = Color.alpha(color);
        // Black text when the HSV value is at least 0.6 or alpha is under 60; otherwise white.
        if (hsv[2] >= 0.6f || alpha < 60) {
            textPaint.setColor(Color.BLACK);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        hexStr = ColorUtil.color2RGB_HEX(color);
        rgbStr = ColorUtil.intArray2String(ColorUtil.color2RGB(color));
        colorName = ColorUtil.getColorName(color);
        int hexLen = getTextWidth(hexStr);
        int rgbLen = getTextWidth(rgbStr);
        int nameLen = getTextWidth(colorName);
        // Arc length divided by radius gives the angle: with radius 165 px and text 259 px wide,
        // 259·180 / (165·π) ≈ 89.9, truncated to 89 degrees.
        topAngle = (int) (hexLen * 180 / ((RADIUS - START) * Math.PI));//圆心角总度数
        bottomAngle = (int) (rgbLen * 180 / ((RADIUS - START) * Math.PI));//圆心角总度数
        nameAngle = (int) (nameLen * 180 / ((RADIUS - START) * Math.PI));//圆心角总度数
        pathTop.reset();
        pathBottom.reset();
        pathName.reset();
        // Angles start at 3 o'clock and grow clockwise, so 270 is the top. With topAngle 80,
        // startCenter is 20 and the hex arc runs clockwise from 290 to 370, just right of the top.
        int startCenter = topAngle / 4;
        pathTop.addArc(arcRectf, 270 + startCenter, topAngle);
        // This arc ends at 270 - startCenter, mirroring the hex gap on the left. It uses the
        // hex-based startCenter; with bottomAngle 100 and startCenter 20 it spans 150 to 250.
        pathBottom.addArc(arcRectf, 270 - bottomAngle - startCenter, bottomAngle);
        // The start angle is equivalent to 90 + nameAngle/2, and the negative sweep runs to 90 -
        // nameAngle/2. The name is therefore centered on the bottom and read left to right,
        // upright.
        pathName.addArc(arcRectf, nameAngle / 2 - 270, -nameAngle);
        invalidate();
    }

    private void common() {
        textPaint = new TextPaint();
        textPaint.setTextSize(UiUtil.sp2px(Myapp.mContext, 15));
        textPaint.setColor(Color.RED);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    private int getTextWidth(String str) {
        // The width is measured from the glyph bounds of the whole string with the current text
        // size.
        textPaint.getTextBounds(str, 0, str.length(), textRect);
        return textRect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawTextOnPath(hexStr, pathTop, 0, 0, textPaint);
        canvas.drawTextOnPath(rgbStr, pathBottom, 0, 0, textPaint);
        // The positive vertical offset moves the name START/2 below its path, away from the
        // circle's center at the bottom.
        canvas.drawTextOnPath(colorName, pathName, 0, START / 2, textPaint);
    }
}
