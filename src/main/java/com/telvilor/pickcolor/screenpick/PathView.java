/*
 * Magnifier that draws a bitmap at twice its size inside a circle of radius RADIUS. setBitmap
 * clears the previous bitmap through UiUtil.clearBmp, stores the touch position and redraws.
 * onDraw clips to the circle and picks the bitmap offset depending on whether the touch lies
 * beyond RADIUS on each axis.
 */
package com.telvilor.pickcolor.screenpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.UiUtil;

public class PathView extends View {
    /**
     * Computed once at class load from Myapp.mContext, so that context must exist before this
     * class is first used; BaseBean also uses it for drag clamping.
     */
    public static final int RADIUS = UiUtil.dp2px(Myapp.mContext, 102);
    private static final float factor = 2;
    private final Path mPath = new Path();
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private int centerX;
    private int centerY;
    private int touchX, touchY;

    public PathView(Context context) {
        super(context);
        // The circle spans 0 to 2·RADIUS in each axis, centered at (RADIUS, RADIUS).
        mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
        matrix.setScale(factor, factor);
    }

    public PathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
        matrix.setScale(factor, factor);
    }

    public void setBitmap(Bitmap bit, int touchX, int touchY) {
        UiUtil.clearBmp(bitmap);
        bitmap = bit;
        // Always RADIUS/2; e.g. RADIUS 300 gives 150, so the translate below shifts by -150.
        centerX = RADIUS / 2;
        centerY = RADIUS / 2;
        this.touchX = touchX;
        this.touchY = touchY;
        invalidate();
    }

    float dx, dy;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first bitmap, nothing is drawn, not even the black fill.
        if (bitmap == null) return;
        canvas.drawColor(Color.BLACK);
        canvas.translate(centerX - RADIUS, centerY - RADIUS);
        canvas.clipPath(mPath);
        // With RADIUS 300, dx = 300 - 300 = 0 here. In the other branch a 200 px wide bitmap adds
        // (300 - 200)·2, giving dx = 200.
        if (touchX > RADIUS)//左边位置
            dx = RADIUS - centerX * 2;
        else//右边位置
            dx = RADIUS - centerX * 2 + (RADIUS - bitmap.getWidth())
                           * factor;//等于原来dx*factor
        if (touchY > RADIUS)//上边位置
            dy = RADIUS - centerY * 2;
        else//下边位置
            dy = RADIUS - centerY * 2 + (RADIUS - bitmap.getHeight())
                           * factor;

        // The offset is applied after clipping, so only the bitmap moves and the circular clip
        // stays in place.
        canvas.translate(dx, dy);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
