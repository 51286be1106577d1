/*
 * Shows a bitmap scaled to fit the view and lets the user pick a colour from it by finger, with a
 * magnifier circle drawn above the touch point. One matrix maps bitmap coordinates to view
 * coordinates: initScaleTran resets it to a centred fit, ScalePlugin changes it during
 * multi-finger gestures, and touch handling inverts it to find the bitmap point under the finger.
 * That point and the raw touch go to PickColorPlugin, whose colour comes back through pickColor
 * and on to PicCallback.
 */
package com.telvilor.pickcolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.constant.SettingParam;
import com.telvilor.pickcolor.plugin.PickColorPlugin;
import com.telvilor.pickcolor.plugin.ScalePlugin;
import com.telvilor.pickcolor.util.UiUtil;

/***
 * 用canvas模拟的画板
 */
public class DrawView extends View implements PickColorPlugin.PickColorCallback {
    /**
     * Start as screen size but are replaced by the bitmap's own size in getBWH during
     * construction.
     */
    public int bw = Myapp.getmSWidth();
    public int bh = Myapp.getmSHeight();
    public int mWidth;
    public int mHeight;
    public Paint mPaint;
    public Bitmap mDrawBitmap;
    public Canvas mDrawCanvas;
    /**
     * Bitmap-to-view transform shared with ScalePlugin; onDraw applies it and setTranRate reads it
     * back.
     */
    public Matrix matrix = new Matrix();
    public PickColorPlugin pickColorPlugin;
    public boolean isRateMode = false;// is scale mode,do not draw
    float originalX;
    float originalY;
    /**
     * Touch point in bitmap coordinates; -1 means no touch yet, which keeps the magnifier from
     * being drawn.
     */
    float tempx = -1;
    float tempy = -1;
    float scale = 1f;
    /**
     * View pixels per bitmap pixel, read from matrix at each touch start.
     */
    float rate = 1f;
    private Context mContext;
    private ScalePlugin scalePlugin;
    /**
     * Where the bitmap's origin (0,0) lands in the view under matrix.
     */
    private float[] tran = {0, 0};
    private boolean isVisibleToUser = false;
    private float magnifierRadius = 60;// 圆圈半径
    private float factor = 2.5f;// 放大倍数
    private final Path mPath = new Path();
    private final Matrix magnifierMatrix = new Matrix();
    private PicCallback picCallback;
    private float popSize;// pick color popup view size

    public DrawView(Context context, PicCallback picCallback, int w, int h, Bitmap bitmap) {
        super(context);
        this.picCallback = picCallback;
        refreshFactor();
        popSize = UiUtil.dp2px(context, 120);
        magnifierRadius = UiUtil.dp2px(context, 29);
        // Non-positive sizes fall back to a square whose side is the screen width.
        if (w > 0 && h > 0) {
            this.mWidth = w; //target drawing area width
            this.mHeight = h;
        } else {
            this.mWidth = Myapp.getmSWidth();
            this.mHeight = this.mWidth;// 1:1
        }

        if (UiUtil.isBitmapNotNull(bitmap)) {
            this.mDrawBitmap = bitmap;
        } else {
            this.mDrawBitmap = UiUtil.createBitmap(mWidth, this.mHeight);
        }
        // Order matters: common needs mDrawBitmap for its size, and initPlugin needs the mContext
        // that common stores.
        common(context);
        initPlugin();
        // factor must already be set by refreshFactor before this scale is built.
        magnifierMatrix.setScale(factor, factor);//放大镜倍率

    }

    public void refreshFactor() {
        this.factor = SettingParam.imageMagnifier;// 放大倍数
    }

    private void initPlugin() {
        this.scalePlugin = new ScalePlugin(this, matrix);
        this.pickColorPlugin = new PickColorPlugin(mContext, this, this, mWidth, mHeight);
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (pickColorPlugin != null) {
            pickColorPlugin.setVisibleToUser(isVisibleToUser);
        }
    }

    public void showPop() {
        if (pickColorPlugin != null) {
            // After 400 ms, turns the picker on and feeds the plugin's current point through
            // touch_start, so the magnifier and colour appear without a real touch.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibleToUser(true);
                    pickColorPlugin.startPickColor();
                    touch_start(pickColorPlugin.getX(), pickColorPlugin.getY());
                }
            }, 400);
        }
    }

    public void dismissPop() {
        if (pickColorPlugin != null) {
            setVisibleToUser(false);
            pickColorPlugin.dismissPickColorPopWindow();

            // Visibility is cleared at once and again after 400 ms, when the plugin is restarted
            // with the picker hidden.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibleToUser(false);
                    pickColorPlugin.startPickColor();
                }
            }, 400);
        }
    }

    private void initScaleTran() {
        // Fits the whole bitmap inside the view keeping its aspect ratio, then centres it. E.g. a
        // 1000x500 bitmap in a 1080x1080 view: 2.0 > 1.0 so width limits, tempH = 540, scale =
        // 1.08, and the translation is (0, 270), leaving equal bands above and below.
        float bitWHR = (bw * 1.0f) / bh;
        float screenWHR = (mWidth * 1.0f) / mHeight;

        matrix.reset();
        float tempW = 0, tempH = 0;
        if (bitWHR > screenWHR) {
            tempW = mWidth;
            tempH = (bh * tempW) / bw;
            scale = mWidth / (bw * 1.0f);
        } else {
            tempH = mHeight;
            tempW = (bw * tempH) / bh;
            scale = mHeight / (bh * 1.0f);
        }
        matrix.postScale(scale, scale);

        float tempTranX = (mWidth - tempW) / 2;
        float tempTranY = (mHeight - tempH) / 2;
        matrix.postTranslate(tempTranX, tempTranY);
        float[] m = new float[2];

        matrix.mapPoints(m);
    }

    private void common(Context context) {
        this.mContext = context;
        // getBWH must run before initScaleTran, which divides by bw and bh.
        getBWH();
        initScaleTran();

        createPaint();
        // This canvas draws into mDrawBitmap itself, not onto the screen.
        mDrawCanvas = new Canvas();
        mDrawCanvas.setBitmap(mDrawBitmap);
    }

    private void getBWH() {
        if (this.mDrawBitmap != null) {
            bw = mDrawBitmap.getWidth();
            bh = mDrawBitmap.getHeight();
        } else {

            bw = Myapp.getmSWidth();
            bh = Myapp.getmSHeight();
        }
    }

    private void createPaint() {
        mPaint = initPaint();
    }

    private Paint initPaint() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        return mPaint;
    }

    public void setImgToCanvas(Bitmap bitmap) {
        UiUtil.clearBmp(this.mDrawBitmap);
        this.mDrawBitmap = bitmap;
        getBWH();
        // The matrix is rebuilt because the new bitmap may have a different size.
        initScaleTran();// init matrix
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // color canvas 背景色
        canvas.drawColor(0xffaaaaaa);

        // Everything drawn after this, including the magnifier, is in bitmap coordinates.
        canvas.setMatrix(matrix);

        if (UiUtil.isBitmapNotNull(mDrawBitmap)) {
            canvas.drawBitmap(mDrawBitmap, 0, 0, mPaint);
        }
        if (isVisibleToUser) {
            if (!isRateMode && tempx != -1 && tempy != -1) {
                // Dividing by rate keeps the circle magnifierRadius view pixels wide at any zoom.
                float radius = magnifierRadius / rate;
                mPath.reset();
                mPath.addCircle(radius, radius, radius, Path.Direction.CW);
                //因为放大镜窗口在上方,所以画布需平移,整个画布镜像放大适应窗口
                canvas.translate(tempx - radius, tempy - radius - popSize * 2 / 3 / rate);
                // The clip is set in the translated space, so the circle's bounding box starts at
                // the new origin.
                canvas.clipPath(mPath);
                // Places the magnified touch point at the circle centre: tempx * factor + (radius
                // - tempx * factor) = radius, and the same for y.
                canvas.translate(radius - tempx * factor, radius - tempy * factor);
                // Set again on each frame so a factor changed by refreshFactor takes effect.
                magnifierMatrix.setScale(factor, factor);
                canvas.drawBitmap(mDrawBitmap, magnifierMatrix, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        originalX = event.getX();
        originalY = event.getY();
        // Two or more fingers switch to zoom/pan: picking stops and the popup is hidden until the
        // next single-finger press.
        int pc = event.getPointerCount();
        if (pc == 1) {
            drawMode(event, originalX, originalY);

        } else {
            isRateMode = true;
            //隐藏拾色器
            pickColorPlugin.dismissPickColorPopWindow();
            scalePlugin.scaleMode(event);
        }
        return true;
    }

    private boolean drawMode(MotionEvent event, float x, float y) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new single-finger press leaves zoom mode, so moves after it pick colours
                // again.
                if (isRateMode) {
                    isRateMode = false;
                }
                touch_start(x, y);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while isRateMode is still set from a pinch, until the next
                // ACTION_DOWN.
                if (!isRateMode) {
                    touch_move(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }


    // 坐标转换为图片坐标
    private void tranPoint(float x, float y) {
        // Inverts matrix for a uniform scale: with tran (0, 270) and rate 1.08, a touch at (540,
        // 540) gives bitmap point (500, 250). A rate of 0 would divide by zero, so only the offset
        // is removed.
        if (rate != 0) {
            tempx = (x - tran[0]) / rate;
            tempy = (y - tran[1]) / rate;
        } else {
            tempx = x - tran[0];
            tempy = y - tran[1];
        }
    }

    // 切图前平移缩放比
    private void setTranRate() {
        // The origin mapped through matrix gives the translation; for a uniform scale mapRadius(1)
        // equals that scale.
        tran = new float[]{0, 0};
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1);
    }

    protected void touch_start(float x, float y) {
        // Only touch_start refreshes tran and rate; touch_move reuses them, as the matrix changes
        // only in multi-finger gestures.
        setTranRate();
        tranPoint(x, y);

        // The plugin gets both the raw view point and the bitmap point.
        this.pickColorPlugin.getColorMode(mDrawBitmap, x, y, tempx, tempy, MotionEvent.ACTION_DOWN);
        invalidate();
    }

    protected void touch_move(float x, float y) {
        tranPoint(x, y);
        this.pickColorPlugin.getColorMode(mDrawBitmap, x, y, tempx, tempy, MotionEvent.ACTION_MOVE);
        invalidate();
    }

    private int getColor() {
        if (tempx <= 0) {
            tempx = 1;
        }
        if (tempy <= 0) {
            tempy = 1;
        }
        if (tempx >= bw) {
            tempx = bw - 1;
        }
        if (tempy >= bh) {
            tempy = bh - 1;
        }
        return mDrawBitmap.getPixel((int) tempx, (int) tempy);
    }


    public void clear() {
        UiUtil.clearBmp(this.mDrawBitmap);
    }


    @Override
    public void pickColor(int pixelColor) {
        // Colours from PickColorPlugin are dropped when no PicCallback was given.
        if (picCallback != null) {
            picCallback.refreshView(pixelColor);
        }
    }

    public interface PicCallback {
        void refreshView(int pixelColor);
    }
}
