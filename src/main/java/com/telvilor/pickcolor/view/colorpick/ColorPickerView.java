package com.telvilor.pickcolor.view.colorpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.InputDialog;

/**
 * <p>
 * 拾色器控件
 * </p>
 */
public class ColorPickerView extends View implements InputDialog.InputCallback {

    /**
     * color change callbacks
     */
    public interface OnColorChangedListener {
        /**
         * color change
         *
         * @param color new color
         */
        public void onColorChanged(int color);

        public void onConfirmColor(int color);

    }

    /**
     * hue panel width (dp)
     */
    private float HUE_PANEL_WIDTH = 30f;
    /**
     * confirm button height (dp)
     */
    private float CONFIRM_BTN_HEIGHT = 50f;
    /**
     * alpha panel height (dp)
     */
    private float ALPHA_PANEL_HEIGHT = 15f;
    /**
     * saturation panel height (dp)
     */
    private float SAT_PANEL_HEIGHT = 10f;
    /**
     * value(light) panel height (dp)
     */
    private float VAL_PANEL_HEIGHT = 10f;
    /**
     * size of tracker
     */
    private float TRACK_SIZE = 13f;
    /**
     * extra touch area around the hue, alpha, saturation and value bars
     */
    private float RESPOND_EARE_OFFSET = 10f;

    /**
     * spacing between palette & panel
     */
    private float PANEL_SPACING = 30f;
    /**
     * 1px border
     */
    private static final float BORDER_WIDTH_PX = 1;
    /**
     * radius of the hue/sat/val selector on the palette
     */
    private float PALETTE_CIRCLE_TRACKER_RADIUS = 5f;
    /**
     * offset added to the bars for their selectors
     */
    private float RECTANGLE_TRACKER_OFFSET = 2f;

    private float BIG_CIRCLE_PADDING = 15f;

    private float BIG_CIRCLE_WIDTH = 20f;

    private float INNER_CIRCLE_WIDTH = 15f;

    private float copyImgSize = 20f;

    private float copyArrowHSpace = 10f;

    /**
     * density general scale ratio of logical pixels.
     */
    private float mDensity = 1f;

    /**
     * offset of the drawing area from the view edges
     */
    private float mDrawingOffset;

    /**
     * drawing area of the color picker view
     */
    private RectF mDrawingRect;

    /**
     * rectangle area of saturation/value
     */
    private RectF mSatValRect;
    /**
     * drawing area of the copy-to-left arrow
     */
    RectF copyToLeftDestRect;

    RectF copyToLeftClickRect;
    /**
     * drawing area of the copy-to-right arrow
     */
    RectF copyToRightDestRect;

    RectF copyToRightClickRect;
    /**
     * rectangle area of hue panel
     */
    private RectF mHueRect;
    /**
     * event area of hue panel
     */
    private RectF mHueBigRect;

    /**
     * rectangle area of alpha panel
     */
    private RectF mAlphaRect;
    /**
     * event area of alpha panel
     */
    private RectF mAlphaBigRect;
    /**
     * rectangle area of saturation bar
     */
    private RectF mSatRect;
    /**
     * event area of saturation bar
     */
    private RectF mSatBigRect;
    /**
     * rectangle area of value(light) bar
     */
    private RectF mValRect;
    /**
     * event area of value(light) bar
     */
    private RectF mValBigRect;
    /**
     * rectangle area of confirm button
     */
    private RectF mConfirmBg;
    /**
     * left half of the confirm button, showing the reference color
     */
    private RectF mOldColorRect;
    /**
     * right half of the confirm button, showing the current color
     */
    private RectF mNewColorRect;

    private RectF mCircleRect;

    private RectF mInnerCircleRect;

    private int currColor;
    private int oldColor;
    /**
     * alpha and HSV of the reference color.
     */
    private int mOldAlpha = 255;
    private float mOldHue = 360;
    private float mOldSat = 0f;
    private float mOldVal = 0f;

    /**
     * alpha and HSV of the current color.
     */
    private int mAlpha = 255;
    private float mHue = 360f;
    private float mSat = 0f;
    private float mVal = 0f;
    /**
     * Text of alpha slider, drawn centered on the alpha slider.
     */
    private String mAlphaSliderText = "";

    private int mBorderColor = 0xff6E6E6E;
    private Bitmap trackImg;

    private Rect trackSrcRect;

    private Bitmap circleTrackImg;

    private float circleCenterX;

    private float circleCenterY;

    private float circleMaxR;

    private float circleMinR;

    Rect circleTrackSrcRect;

    private Bitmap copyToRightImg;

    private Bitmap copyToLeftImg;

    Rect copySrcRect;
    /**
     * shader to paint the hue panel
     */
    private Shader mHueShader;
    /**
     * shader to paint the alpha panel
     */
    private Shader mAlphaShader;

    private Shader mSatShader;
    private Shader mValShader;

    /**
     * The drawable used to draw the alpha slider
     */
    private AlphaPatternDrawable mAlphaPattern;

    private Paint mImgPaint;

    private Paint mCircleHuePaint;

    private Paint mInnerCircleHuePaint;

    private Paint mSatValPaint;

    private Paint mSatValTrackerPaint;

    private Paint mHuePaint;

    /**
     * color panel to show current color change
     */
    private Paint mConfirmPaint;

    private Paint mOtherPaint;

    /**
     * text paint of confirm button
     */
    private TextPaint mConfirmTextPaint;

    /**
     * text paint for the slider labels
     */
    private TextPaint mTextPaint;

    private Paint mValPaint;

    private Paint mValTrackerPaint;

    private Paint mSatPaint;

    /**
     * paint for the alpha panel
     */
    private Paint mAlphaPaint;

    /**paint for text of the alpha panel*/
    private Paint mAlphaTextPaint;

    /** paint for drawing the borders around the panels */
    private Paint mBorderPaint;
    /**
     * flag to note whether alpha slider should be showed or not
     */
    private boolean mShowAlphaPanel = true;

    /**
     * touch panel type
     */
    private static final int PANEL_SAT_VAL = 0;
    /**
     * touch panel type
     */
    private static final int PANEL_HUE = 1;
    /**
     * touch panel type
     */
    private static final int PANEL_ALPHA = 2;
    /**
     * touch panel type
     */
    private static final int PANEL_SAT = 3;
    /**
     * touch panel type
     */
    private static final int PANEL_VAL = 4;

    private static final int PANEL_CONFIRM_NEW = 5;

    private static final int PANEL_CONFIRM_OLD = 6;

    private static final int PANEL_CIRCLE_HUE = 7;

    /**
     * current moving focus pane
     */
    private int mLastTouchedPanel = PANEL_SAT_VAL;

    private OnColorChangedListener mListener;

    /**
     * touch point
     */
    private Point mStartTouchPoint = null;

    public ColorPickerView(final Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOldColor(int color) {
        inputColor(color, 0);
    }

    @Override
    public void inputColor(int color, int type) {
        final int alpha = Color.alpha(color);
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Type 0 sets the reference color only and notifies no one. Any other type sets the
        // current color and fires onColorChanged.
        if (type == 0) {
            oldColor = color;
            // An alpha of 0 is stored as 0xff, so a fully transparent input shows as opaque.
            if (alpha != 0) {
                mOldAlpha = alpha;
            } else {
                mOldAlpha = 0xff;
            }

            mOldHue = hsv[0];
            mOldSat = hsv[1];
            mOldVal = hsv[2];
        } else {
            currColor = color;
            if (alpha != 0) {
                mAlpha = alpha;
            } else {
                mAlpha = 0xff;
            }

            mHue = hsv[0];
            mSat = hsv[1];
            mVal = hsv[2];

            if (mListener != null) {
                mListener.onColorChanged(Color.HSVToColor(mAlpha,
                        new float[] { mHue, mSat, mVal }));
            }
        }

        invalidate();
    }

    public ColorPickerView(final Context context) {
        this(context, null);
    }

    public ColorPickerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Each dp field is multiplied in place, so init must run only once per instance; a second
        // call would scale them again.
        mDensity = getContext().getResources().getDisplayMetrics().density;
        PALETTE_CIRCLE_TRACKER_RADIUS *= mDensity;
        RECTANGLE_TRACKER_OFFSET *= mDensity;
        HUE_PANEL_WIDTH *= mDensity;
        CONFIRM_BTN_HEIGHT *= mDensity;
        ALPHA_PANEL_HEIGHT *= mDensity;
        SAT_PANEL_HEIGHT *= mDensity;
        VAL_PANEL_HEIGHT *= mDensity;
        TRACK_SIZE *= mDensity;
        RESPOND_EARE_OFFSET *= mDensity;
        PANEL_SPACING = PANEL_SPACING * mDensity;
        BIG_CIRCLE_PADDING *= mDensity;
        BIG_CIRCLE_WIDTH *= mDensity;
        INNER_CIRCLE_WIDTH *= mDensity;
        copyImgSize *= mDensity;
        copyArrowHSpace *= mDensity;
        trackImg = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.paint_pickcolor_track);
        trackSrcRect = new Rect(0, 0, trackImg.getWidth(), trackImg.getHeight());

        circleTrackImg = BitmapFactory.decodeResource(getContext()
                        .getResources(),
                R.drawable.paint_pickcolor_color_cursor);
        circleTrackSrcRect = new Rect(0, 0, circleTrackImg.getWidth(),
                circleTrackImg.getHeight());
        copyToRightImg = BitmapFactory.decodeResource(getContext()
                        .getResources(),
                R.drawable.copy_to_right);

        copyToLeftImg = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.copy_to_left);
        // Both arrow bitmaps are drawn through this one source rect, taken from the right arrow.
        copySrcRect = new Rect(0, 0, copyToRightImg.getWidth(),
                copyToRightImg.getHeight());
        mDrawingOffset = UiUtil.dp2px(Myapp.mContext, 20f);
        initPaintTools();

        // Needed for receiving trackball motion events.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Initialize all paint tools
     *
     */
    private void initPaintTools() {
        mSatValPaint = new Paint();
        mSatValTrackerPaint = new Paint();
        mHuePaint = new Paint();
        mSatPaint = new Paint();
        mImgPaint = new Paint();
        mImgPaint.setDither(true);
        mImgPaint.setAntiAlias(true);
        mValPaint = new Paint();
        mValTrackerPaint = new Paint();
        mConfirmPaint = new Paint();
        mConfirmTextPaint = new TextPaint();
        mConfirmTextPaint.setDither(true);
        mConfirmTextPaint.setAntiAlias(true);
        mConfirmTextPaint.setTextSize(sp2px(14f));
        mConfirmTextPaint.setTextAlign(Align.CENTER);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(0xff1C1C1C);
        mTextPaint.setTextSize(sp2px(11f));
        mTextPaint.setAntiAlias(true);
        mAlphaPaint = new Paint();
        mAlphaTextPaint = new Paint();
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Style.STROKE);
        mOtherPaint = new Paint();
        mOtherPaint.setAntiAlias(true);
        mCircleHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleHuePaint.setStyle(Paint.Style.STROKE);
        mCircleHuePaint.setStrokeWidth(BIG_CIRCLE_WIDTH);
        mInnerCircleHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCircleHuePaint.setStyle(Paint.Style.STROKE);
        mInnerCircleHuePaint.setStrokeWidth(INNER_CIRCLE_WIDTH);
        mSatValTrackerPaint.setStyle(Style.STROKE);
        mSatValTrackerPaint.setStrokeWidth(2f * mDensity);
        mSatValTrackerPaint.setAntiAlias(true);
        mAlphaTextPaint.setColor(0xff1C1C1C);
        mAlphaTextPaint.setTextSize(mDensity * 14f);
        mAlphaTextPaint.setAntiAlias(true);
        mAlphaTextPaint.setTextAlign(Align.CENTER);
        mAlphaTextPaint.setFakeBoldText(true);
    }

    /**
     * Offset needed so that the trackers and border are not clipped:
     * the largest of the tracker sizes and the border, times 1.5.
     */
    private float calculateRequiredOffset() {
        // With density 2, a tracker radius of 10, an offset of 4 and a border of 2 give 10 · 1.5 =
        // 15.
        float offset = Math.max(PALETTE_CIRCLE_TRACKER_RADIUS,
                RECTANGLE_TRACKER_OFFSET);
        offset = Math.max(offset, BORDER_WIDTH_PX * mDensity);

        return offset * 1.5f;
    }

    /**
     * Get the hue colors.
     *
     * @return array of hue colors with the current alpha, saturation and value,
     *         used to build the outer hue ring.
     */
    private int[] buildHueColorArray() {

        // hue ring is painted using the hue colors from 360 down to 0.
        final int[] hue = new int[361];

        int count = 0;
        for (int i = hue.length - 1; i >= 0; i--, count++) {
            // The outer ring carries the current alpha, saturation and value, so it is rebuilt on
            // every draw and shows each hue as it would be picked.
            hue[count] = Color
                    .HSVToColor(mAlpha, new float[] { i, mSat, mVal });
        }

        return hue;
    }

    /**
     * Build the array of fully saturated, full brightness hues from 360 down to 0.
     * Used for the inner hue ring and the hue bar.
     *
     * @return colors
     */
    private int[] buildPureHueColorArray() {

        int [] color = new int[361];
        int count = 0;
        // Same 360-to-0 order as buildHueColorArray, so the inner ring lines up with the outer one
        // and with the hue bar.
        for (int i = color.length - 1; i >= 0; i--, count++) {
            color[count] = Color
                    .HSVToColor(new float[] { i, 1f, 1f});
        }

        return color;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // mDrawingRect and every panel rect are set in onSizeChanged. A drawing area of zero or
        // negative size draws nothing.
        if ((mDrawingRect.width() <= 0) || (mDrawingRect.height() <= 0)) {
            return;
        }

        mBorderPaint.setColor(mBorderColor);
        // Later panels paint over earlier ones; the inner ring is drawn after, and over, the outer
        // ring.
        drawCircleHuePanel(canvas);
        drawInnerCircleHuePanel(canvas);
        drawSatValPanel(canvas);
        drawHuePanel(canvas);
        drawSatPanel(canvas);
        drawValPanel(canvas);
        drawAlphaPanel(canvas);
        drawConfirmBtn(canvas);
    }

    /**
     * Draw the saturation/value rect at the center of the view.
     *
     * @param canvas
     */
    private void drawSatValPanel(final Canvas canvas) {

        final RectF rect = mSatValRect;
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRect(rect.left - BORDER_WIDTH_PX,
                rect.top - BORDER_WIDTH_PX, rect.right + BORDER_WIDTH_PX,
                rect.bottom + BORDER_WIDTH_PX, mBorderPaint);

        // A top-to-bottom white-to-black gradient is multiplied by a left-to-right white-to-hue
        // gradient. Each point gets value · mix(white, hue, sat), which is the HSV color for that
        // position.
        mValShader = new LinearGradient(rect.left, rect.top, rect.left,
                rect.bottom, Color.WHITE, Color.BLACK, TileMode.CLAMP);
        final int rgb = Color.HSVToColor(new float[] { mHue, 1f, 1f });
        mSatShader = new LinearGradient(rect.left, rect.top, rect.right,
                rect.top, Color.WHITE, rgb, TileMode.CLAMP);
        final ComposeShader satValShader = new ComposeShader(mValShader, mSatShader,
                PorterDuff.Mode.MULTIPLY);
        mSatValPaint.setShader(satValShader);

        canvas.drawRect(rect, mSatValPaint);

        final Point p = satValToPoint(mSat, mVal);

        // A dark circle just inside a light one keeps the tracker visible over both bright and
        // dark areas.
        mSatValTrackerPaint.setColor(Color.BLACK);
        canvas.drawCircle(p.x, p.y, PALETTE_CIRCLE_TRACKER_RADIUS - 1f
                * mDensity, mSatValTrackerPaint);

        mSatValTrackerPaint.setColor(0xffdddddd);
        canvas.drawCircle(p.x, p.y, PALETTE_CIRCLE_TRACKER_RADIUS,
                mSatValTrackerPaint);
    }

    /**
     * Draw Confirm color Panel at bottom
     *
     * @param canvas
     */
    private void drawConfirmBtn(final Canvas canvas) {
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRect(mConfirmBg.left - BORDER_WIDTH_PX,
                mConfirmBg.top - BORDER_WIDTH_PX, mConfirmBg.right,
                mConfirmBg.bottom, mBorderPaint);

        mConfirmPaint.setColor(Color.HSVToColor(mOldAlpha, new float[] { mOldHue,
                mOldSat, mOldVal }));
        mConfirmPaint.setAlpha(mOldAlpha);
        canvas.drawRect(mOldColorRect, mConfirmPaint);

        mConfirmPaint.setColor(Color.HSVToColor(mAlpha, new float[] { mHue,
                mSat, mVal }));
        mConfirmPaint.setAlpha(mAlpha);
        canvas.drawRect(mNewColorRect, mConfirmPaint);

        final String compareLabel = getContext().getString(R.string.duibi);
        final FontMetrics fontMetrics = mConfirmTextPaint.getFontMetrics();
        final float top = fontMetrics.top;
        final float bottom = fontMetrics.bottom;
        // This baseline centers the text vertically. fontMetrics.top is negative, so with top -20
        // and bottom 5 the baseline sits 7.5px below the center.
        final int baseLineY = (int) (mOldColorRect.centerY() - top / 2 - bottom / 2);
        // Each label is drawn in white, then in black shifted 1px down and right. This keeps it
        // readable on both light and dark colors.
        mConfirmTextPaint.setColor(Color.WHITE);
        canvas.drawText(compareLabel, mNewColorRect.centerX(), baseLineY,
                mConfirmTextPaint);
        mConfirmTextPaint.setColor(Color.BLACK);
        canvas.drawText(compareLabel, mNewColorRect.centerX() + BORDER_WIDTH_PX,
                baseLineY + BORDER_WIDTH_PX, mConfirmTextPaint);

        final String referenceLabel = getContext().getString(R.string.cankao);
        mConfirmTextPaint.setColor(Color.WHITE);
        // Both halves have the same width, so one width to the left of mNewColorRect's center is
        // the center of mOldColorRect.
        canvas.drawText(referenceLabel, mNewColorRect.centerX() - mNewColorRect.width(), baseLineY,
                mConfirmTextPaint);
        mConfirmTextPaint.setColor(Color.BLACK);
        canvas.drawText(referenceLabel, mNewColorRect.centerX() + BORDER_WIDTH_PX - mNewColorRect.width(),
                baseLineY + BORDER_WIDTH_PX, mConfirmTextPaint);

        canvas.drawBitmap(copyToLeftImg, copySrcRect, copyToLeftDestRect,
                mImgPaint);
        canvas.drawBitmap(copyToRightImg, copySrcRect, copyToRightDestRect,
                mImgPaint);
    }

    /**
     * @param sp
     *     font size to be adjust
     * @return pixel of font size
     */
    private int sp2px(final float sp) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel. 14sp at a scaledDensity of 2.75
        // gives 38.5 + 0.5, so 39.
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Draw the tracker of hue,alpha,saturation and value slider.
     *
     * @param canvas
     * @param x    X coordinate of tracker
     * @param top
     */
    private void drawTracker(final Canvas canvas, final float x, final float top) {
        // The tracker bitmap is a TRACK_SIZE square centered on x, starting a third of
        // SAT_PANEL_HEIGHT below the given top.
        float trackerTop = top + SAT_PANEL_HEIGHT / 3;
        final RectF rectF = new RectF(x - TRACK_SIZE / 2, trackerTop, x + TRACK_SIZE / 2, TRACK_SIZE + trackerTop);
        canvas.drawBitmap(trackImg, trackSrcRect, rectF, mImgPaint);
    }

    /**
     * Draw the selector of hue circle panel.
     *
     * @param canvas
     * @param point
     */
    private void drawCircleTrackerForCircle(final Canvas canvas, final PointF point) {

        final RectF rectF = new RectF(point.x - BIG_CIRCLE_WIDTH / 2, point.y - BIG_CIRCLE_WIDTH / 2, point.x + BIG_CIRCLE_WIDTH / 2, point.y + BIG_CIRCLE_WIDTH / 2);
        canvas.drawBitmap(circleTrackImg, circleTrackSrcRect, rectF, mImgPaint);
    }

    /**
     * Draw the hue circle panel
     *
     * @param canvas
     */
    private void drawCircleHuePanel(final Canvas canvas) {
        // SweepGradient starts at 3 o'clock and runs clockwise, while the color array runs from
        // hue 360 down to 0. So the hue shown at counterclockwise angle a is a, which matches
        // pointToHue(x, y). Null positions spread the 361 colors evenly. The first and last
        // entries are the same hue, so the seam does not show.
        final SweepGradient s = new SweepGradient(circleCenterX, circleCenterY,
                buildHueColorArray(), null);
        mCircleHuePaint.setShader(s);
        canvas.drawOval(mCircleRect, mCircleHuePaint);
        // mHue is a counterclockwise angle, but cos/sin in hueToCirclePoint run clockwise on
        // screen because y grows downward. Drawing at 360 - mHue therefore puts the tracker where
        // the finger was. A touch straight above the center gives hue 90; that is drawn at 270,
        // which is straight above.
        final float tempHue = 360f - mHue;
        final PointF p = hueToCirclePoint(tempHue);
        drawCircleTrackerForCircle(canvas, p);

        // marker on the opposite side of the ring
        final PointF p1 = hueToCirclePoint((180f + tempHue) % 360f);
        mOtherPaint.setStyle(Paint.Style.FILL);
        mOtherPaint.setColor(Color.BLACK);
        canvas.drawCircle(p1.x, p1.y, 4.0f, mOtherPaint);
        mOtherPaint.setStyle(Paint.Style.STROKE);
        mOtherPaint.setColor(Color.WHITE);
        canvas.drawCircle(p1.x, p1.y, 5.0f, mOtherPaint);
    }

    /**
     * Draw the inner ring of fully saturated hues
     *
     * @param canvas
     */
    private void drawInnerCircleHuePanel(final Canvas canvas) {
        final SweepGradient s = new SweepGradient(circleCenterX, circleCenterY,
                buildPureHueColorArray(), null);
        mInnerCircleHuePaint.setShader(s);
        canvas.drawOval(mInnerCircleRect, mInnerCircleHuePaint);
    }

    /**
     * Draw hue slider panel.
     *
     * @param canvas
     */
    private void drawHuePanel(final Canvas canvas) {

        final RectF rect = mHueRect;
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRect(rect.left - BORDER_WIDTH_PX,
                rect.top - BORDER_WIDTH_PX, rect.right,
                rect.bottom, mBorderPaint);

        // Built once with the bar's coordinates at that time. Only onSizeChanged and
        // setAlphaSliderVisible set it back to null. The saturation, value and alpha shaders are
        // rebuilt on every draw.
        if (mHueShader == null) {
            mHueShader = new LinearGradient(rect.left, rect.top, rect.right,
                    rect.top, buildPureHueColorArray(), null, TileMode.CLAMP);
            mHuePaint.setShader(mHueShader);
        }

        canvas.drawRect(rect, mHuePaint);

        final Point p = hueToPoint(mHue);
        // Unlike the other bars, the tracker position here is measured from the middle of the hue
        // bar.
        drawTracker(canvas, p.x, rect.top + rect.height() / 2);
        canvas.drawText("色相:", rect.left, rect.top - 4f * mDensity, mTextPaint);
        // Shows the distance from the left end in degrees, so the label reads 0 at the left.
        int temp = 360 - (int) mHue;
        canvas.drawText("+" + temp, rect.right - (20f * mDensity), rect.top - 4f * mDensity, mTextPaint);
    }

    /**
     * Draw saturation bar panel.
     *
     * @param canvas
     */
    private void drawSatPanel(final Canvas canvas) {

        final RectF rect = mSatRect;
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRect(rect.left - BORDER_WIDTH_PX,
                rect.top - BORDER_WIDTH_PX, rect.right,
                rect.bottom, mBorderPaint);

        final int rgb = Color.HSVToColor(new float[] { mHue, 1f, 1f });
        mSatShader = new LinearGradient(rect.left, rect.top, rect.right,
                rect.top, Color.WHITE, rgb, TileMode.CLAMP);
        mSatPaint.setShader(mSatShader);
        canvas.drawRect(rect, mSatPaint);

        final Point p = satToPoint(mSat);
        drawTracker(canvas, p.x, rect.top);
        canvas.drawText("饱和度:", rect.left, rect.top - 4f * mDensity, mTextPaint);
        canvas.drawText("+" + (int)(mSat * 100), rect.right - (20f * mDensity), rect.top - 4f * mDensity, mTextPaint);

    }

    /**
     * Draw value(light) bar panel.
     *
     * @param canvas
     */
    private void drawValPanel(final Canvas canvas) {

        final RectF rect = mValRect;
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRect(rect.left - BORDER_WIDTH_PX,
                rect.top - BORDER_WIDTH_PX, rect.right,
                rect.bottom, mBorderPaint);

        mValShader = new LinearGradient(rect.left, rect.top, rect.right,
                rect.top, Color.BLACK, Color.WHITE, TileMode.CLAMP);
        mValPaint.setShader(mValShader);
        canvas.drawRect(rect, mValPaint);

        final Point p = valToPoint(mVal);
        drawTracker(canvas, p.x, rect.top);
        canvas.drawText("明度:", rect.left, rect.top - 4f * mDensity, mTextPaint);
        canvas.drawText("+" + (int)(mVal * 100), rect.right - (20f * mDensity), rect.top - 4f * mDensity, mTextPaint);
    }

    /**
     * Draw alpha bar panel.
     *
     * @param canvas
     */
    private void drawAlphaPanel(final Canvas canvas) {

        if (mShowAlphaPanel && null != mAlphaRect && null != mAlphaPattern) {

            final RectF rect = mAlphaRect;

            mBorderPaint.setColor(mBorderColor);
            canvas.drawRect(rect.left - BORDER_WIDTH_PX, rect.top
                            - BORDER_WIDTH_PX, rect.right,
                    rect.bottom, mBorderPaint);

            mAlphaPattern.draw(canvas);

            final float[] hsv = new float[] { mHue, mSat, mVal };
            final int color = Color.HSVToColor(hsv);
            final int acolor = Color.HSVToColor(0, hsv);

            mAlphaShader = new LinearGradient(rect.left, rect.top, rect.right,
                    rect.top, acolor, color, TileMode.CLAMP);
            mAlphaPaint.setShader(mAlphaShader);
            canvas.drawRect(rect, mAlphaPaint);

            if (null != mAlphaSliderText && mAlphaSliderText != "") {
                canvas.drawText(mAlphaSliderText, rect.centerX(),
                        rect.centerY() + 4f * mDensity, mAlphaTextPaint);
            }

            final Point p = alphaToPoint(mAlpha);

            drawTracker(canvas, p.x, rect.top);
            canvas.drawText("透明度:", rect.left, rect.top - 4f * mDensity, mTextPaint);
            canvas.drawText("" + mAlpha, rect.right - (20f * mDensity), rect.top - 4f * mDensity, mTextPaint);
        }

    }

    /**
     * Convert a hue angle to the point on the middle line of the outer hue ring.
     *
     * @param hue hue to be converted
     * @return point coordinate of the hue position
     */
    private PointF hueToCirclePoint(final float hue) {

        final float r = circleMaxR - BIG_CIRCLE_WIDTH / 2;
        final PointF p = new PointF();
        p.x = (float) (circleCenterX + r * Math.cos(hue * Math.PI / 180));
        p.y = (float) (circleCenterY + r * Math.sin(hue * Math.PI / 180));
        return p;
    }

    /**
     * Convert hue value to X coordinate
     *
     * @param hue
     *       hue value
     * @return X coordinate of the hue
     */
    private Point hueToPoint(final float hue) {

        final RectF rect = mHueRect;
        final float width = rect.width();
        final Point p = new Point();
        // Hue 360 is at the left end and 0 at the right, matching the 360-to-0 gradient. Hue 90 on
        // a 360px bar sits 270px from the left.
        p.x = (int) (width - (hue * width / 360) + rect.left);
        p.y = (int) rect.top;
        return p;
    }

    /**
     * Get the point coordinate by saturation, and value.
     *
     * @param sat
     *     saturation to be converted.
     * @param val
     *    light(value) to be converted.
     * @return point coordinate
     */
    private Point satValToPoint(final float sat, final float val) {

        final RectF rect = mSatValRect;
        final float height = rect.height();
        final float width = rect.width();

        final Point p = new Point();
        p.x = (int) (sat * width + rect.left);
        p.y = (int) ((1f - val) * height + rect.top);

        return p;
    }

    /**
     * Get the x coordinate by alpha
     *
     * @param alpha
     *      alpha to be converted
     * @return X coordinate
     */
    private Point alphaToPoint(final int alpha) {

        final RectF rect = mAlphaRect;
        final float width = rect.width();

        final Point p = new Point();
        // Alpha 255 maps to the right edge, 0 to the left.
        p.x = (int) (alpha * width / 255 + rect.left);
        p.y = (int) rect.top;
        return p;
    }

    private Point satToPoint(final float sat) {
        final RectF rect = mSatRect;
        final float height = rect.height();
        final float width = rect.width();

        final Point p = new Point();
        p.x = (int) (sat * width + rect.left);
        p.y = (int) rect.top;
        return p;
    }

    private Point valToPoint(final float val) {
        final RectF rect = mValRect;
        final float height = rect.height();
        final float width = rect.width();

        final Point p = new Point();
        p.x = (int) (val * width + rect.left);
        p.y = (int) rect.top;
        return p;
    }

    /**
     * Convert point on saturation & value rectangle to saturation and value(light).
     *
     * @param x
     *       X coordinate
     * @param y
     *      Y coordinate
     * @return saturation and value(light)
     */
    private float[] pointToSatVal(final float x, final float y) {

        final RectF rect = mSatValRect;
        final float[] result = new float[2];

        final float width = rect.width();
        final float height = rect.height();

        float sat, val;

        if (x < rect.left) {
             sat = 0;
        } else if (x > rect.right) {
             sat = width;
        } else {
             sat = x - rect.left;
        }

        if (y < rect.top) {
             val = 0;
        } else if (y > rect.bottom) {
             val = height;
        } else {
             val = y - rect.top;
        }

        // x and y are clamped to the square. The left edge gives saturation 0 and the right 1; the
        // top gives value 1 and the bottom 0.
        result[0] = 1 / width * sat;
        result[1] = 1 - 1 / height * val;

        return result;
    }

    private float pointToSat(final float x) {
        final RectF rect = mSatRect;
        final float width = rect.width();

        float sat;
        if (x < rect.left) {
            sat = 0;
        } else if (x > rect.right) {
            sat = width;
        } else {
            sat = x - rect.left;
        }
        // Clamped to the bar: the left edge gives 0, the right edge 1.
        return 1 / width * sat;
    }

    private float pointToVal(final float x) {
        final RectF rect = mValRect;
        final float width = rect.width();

        float val;
        if (x < rect.left) {
            val = 0;
        } else if (x > rect.right) {
            val = width;
        } else {
            val = x - rect.left;
        }
        return 1 / width * val;
    }
    /**
     * Convert point on X coordinate to hue.
     *
     * @param x
     *     X coordinate
     * @return hue value
     */
    private float pointToHue(final float x) {

        final RectF rect = mHueRect;
        final float width = rect.width();

        float hue;

        if (x < rect.left) {
            hue = 0;
        } else if (x > rect.right) {
            hue = width;
        } else {
            hue = x - rect.left;
        }

        // This is the inverse of hueToPoint. The left edge gives 360 and the right edge 0; an x
        // outside the bar is clamped first.
        return 360f - (hue * 360f / width);
    }

    /**
     * @param x
     *      X coordinate
     * @param y
     *     Y coordinate
     * @return hue value
     */
    private int pointToHue(final float x, final float y) {
        // Returns the touch angle in whole degrees, counterclockwise from the 3 o'clock direction
        // with y taken as pointing up, in 0..359. Each quadrant takes the atan of the ratio that
        // stays finite there, then adds 0, 90, 180 or 270. A touch 10px right of and 10px above
        // the center gives 45. Points on either axis are handled separately, so no division by
        // zero occurs.
        int angle = 0;
        if (y < circleCenterY) {
            if (x > circleCenterX) {
                final float tx = x - circleCenterX;
                final float ty = circleCenterY - y;
                angle = (int)((Math.atan(ty/tx)/ Math.PI) * 180);
            } else if (x < circleCenterX) {
                final float tx = circleCenterX - x;
                final float ty = circleCenterY - y;
                angle = (int)((Math.atan(tx/ty)/ Math.PI) * 180) + 90;
            } else {
                angle = 90;
            }
        } else if (y > circleCenterY) {
            if (x > circleCenterX) {
                final float tx = x - circleCenterX;
                final float ty = y - circleCenterY;
                angle = (int)((Math.atan(tx/ty)/ Math.PI) * 180) + 270;
            } else if (x < circleCenterX) {
                final float tx = circleCenterX - x;
                final float ty = y - circleCenterY;
                angle = (int)((Math.atan(ty/tx)/ Math.PI) * 180) + 180;
            } else {
                angle = 270;
            }
        } else {
            if (x >= circleCenterX) {
                angle = 0;
            } else {
                angle = 180;
            }
        }
        return angle;
    }
    /**
     * Convert point on X coordinate to alpha.
     *
     * @param x
     *      X coordinate of point
     * @return alpha value
     */
    private int pointToAlpha(final int x) {

        final RectF rect = mAlphaRect;
        final int width = (int) rect.width();

        int alpha;

        if (x < rect.left) {
            alpha = 0;
        } else if (x > rect.right) {
            alpha = width;
        } else {
            alpha = x - (int) rect.left;
        }

        // Uses integer division. A width of 300 with x 150px into the bar gives 127; the right
        // edge gives 255.
        return 255 * alpha / width;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        boolean update = false;

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            switch (mLastTouchedPanel) {
                case PANEL_SAT_VAL:
                    float sat, val;

                    // Trackball x and y are relative movements. They are scaled by 1/50 for
                    // saturation and value, and by 10 for hue and alpha. The results are clamped
                    // to 0..1, 0..360 and 0..255, without wrapping.
                    sat = mSat + x / 50;
                    val = mVal - y / 50;

                    if (sat < 0) {
                        sat = 0;
                    } else if (sat > 1) {
                        sat = 1;
                    }

                    if (val < 0) {
                        val = 0;
                    } else if (val > 1) {
                        val = 1;
                    }

                    mSat = sat;
                    mVal = val;
                    update = true;
                    break;
                case PANEL_CIRCLE_HUE:
                    float hue = mHue - y * 10;
                    if (hue < 0f) {
                        hue = 0f;
                    } else if (hue > 360f) {
                        hue = 360f;
                    }

                    mHue = hue;
                    update = true;
                    break;
                case PANEL_ALPHA:
                    if (!mShowAlphaPanel || mAlphaRect == null) {
                        update = false;
                    } else {
                        int alpha = (int) (mAlpha - x * 10);
                        if (alpha < 0) {
                            alpha = 0;
                        } else if (alpha > 255) {
                            alpha = 255;
                        }

                        mAlpha = alpha;
                        update = true;
                    }
                    break;
                case PANEL_HUE:
                    float hue1 = mHue - y * 10;
                    if (hue1 < 0f) {
                        hue1 = 0f;
                    } else if (hue1 > 360f) {
                        hue1 = 360f;
                    }

                    mHue = hue1;
                    update = true;
                    break;
                // The saturation and value bars do not react to the trackball. update stays false
                // and the event goes to super.
                case PANEL_SAT:

                    break;
                case PANEL_VAL:

                default:
                    break;
            }
        }

        if (update) {
            if (mListener != null) {
                mListener.onColorChanged(Color.HSVToColor(mAlpha,
                        new float[] { mHue, mSat, mVal }));
            }
            invalidate();
            return true;
        }

        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchPoint = new Point((int) event.getX(),
                        (int) event.getY());
                update = moveTrackersIfNeeded(event);
                // Claims the gesture when it starts on either half of the button. This ensures the
                // matching ACTION_UP reaches this view and can open the dialog.
                if (mOldColorRect != null
                        && mOldColorRect.contains((int) event.getX(),
                        (int) event.getY()) ||
                        mNewColorRect != null
                        && mNewColorRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                update = moveTrackersIfNeeded(event);
                break;
            case MotionEvent.ACTION_UP:
                // This is cleared before moveTrackersIfNeeded, so lifting the finger never changes
                // a value; only the tap targets below are checked. A tap counts by where the
                // finger lifts, wherever it went down.
                mStartTouchPoint = null;
                update = moveTrackersIfNeeded(event);
                // The copy arrows lie inside the two halves of the confirm button, so they are
                // tested before the halves. Otherwise a tap on an arrow would open the input
                // dialog.
                if (copyToLeftClickRect != null
                        && copyToLeftClickRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // setColor writes both the reference and the current values, so afterwards
                    // both halves show the current color. It goes through setColor(int), so the
                    // listener is not notified, and update stays false.
                    setColor(Color.HSVToColor(mAlpha,
                            new float[] { mHue, mSat, mVal }));
                } else if(copyToRightClickRect != null
                        && copyToRightClickRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // Makes the current color equal to the reference. setColor also sets currColor
                    // to oldColor, and the listener is not notified.
                    setColor(oldColor);
                } else if (mNewColorRect != null
                        && mNewColorRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // Type 1 makes inputColor replace the current color and notify the listener.
                    final InputDialog dialog = new InputDialog(getContext(),
                            Color.HSVToColor(mAlpha, new float[] { mHue,
                                    mSat, mVal }), 1, this);
                    dialog.show();
                } else if (mOldColorRect != null
                        && mOldColorRect.contains((int) event.getX(),
                        (int) event.getY())) {

                    // Type 0 makes inputColor replace only the reference color, without notifying
                    // the listener.
                    final InputDialog dialog = new InputDialog(getContext(),
                            oldColor, 0, this);
                    dialog.show();
                }

                break;
            default:
                break;
        }

        if (update) {
            if (mListener != null) {
                mListener.onColorChanged(Color.HSVToColor(mAlpha,
                        new float[] { mHue, mSat, mVal }));
            }
            invalidate();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Update the value of the panel where the current gesture started.
     *
     * @param event
     *      motion event
     * @return true if a value was changed
     */
    private boolean moveTrackersIfNeeded(final MotionEvent event) {

        // The panel is chosen by where the gesture started, not by the current point. A drag that
        // leaves a panel keeps adjusting it, with values clamped to that panel's edges. Null means
        // no gesture is in progress.
        if (mStartTouchPoint == null) {
            return false;
        }
        boolean update = false;

        final int startX = mStartTouchPoint.x;
        final int startY = mStartTouchPoint.y;

        // The first match wins. The big rects widen the bars only vertically, by
        // RESPOND_EARE_OFFSET on each side. The saturation/value square's corners only reach the
        // ring band's inner edge, and that edge is excluded, so the two never both match.
        if (mHueBigRect != null && mHueBigRect.contains(startX, startY)) {
            mLastTouchedPanel = PANEL_HUE;

            mHue = pointToHue(event.getX());

            update = true;
        } else if (mSatValRect.contains(startX, startY)) {
            mLastTouchedPanel = PANEL_SAT_VAL;

            final float[] result = pointToSatVal(event.getX(), event.getY());

            mSat = result[0];
            mVal = result[1];

            update = true;
        } else if (inColorCircle(startX, startY, circleMaxR, circleMinR)) {
            mLastTouchedPanel = PANEL_CIRCLE_HUE;
            mHue = pointToHue(event.getX(), event.getY());
            update = true;

        } else if (mShowAlphaPanel && mAlphaBigRect != null
                && mAlphaBigRect.contains(startX, startY)) {
            mLastTouchedPanel = PANEL_ALPHA;

            mAlpha = pointToAlpha((int) event.getX());

            update = true;
        } else if (mSatBigRect != null && mSatBigRect.contains(startX, startY)) {
            mLastTouchedPanel = PANEL_SAT;

            mSat = pointToSat(event.getX());

            update = true;
        } else if (mValBigRect != null && mValBigRect.contains(startX, startY)) {

            mLastTouchedPanel = PANEL_VAL;
            mVal = pointToVal(event.getX());
            update = true;
        }
        return update;
    }

    /**
     * Check whether a point lies in the ring between the inner and outer radius
     * around the circle center.
     *
     * @param currentX of point to point
     * @param currentY of point to point
     * @param outRadius of big circle
     * @param inRadius of small circle
     * @return true in case of between two circle
     */
    private boolean inColorCircle(final float currentX , final float currentY,
                                  final float outRadius , final float inRadius) {
        final float mx = currentX - circleCenterX;
        final float my = currentY - circleCenterY;

        // Comparing π·d² with π·R² is the same as comparing squared distances. Both bounds are
        // strict, so a point exactly on either edge counts as outside.
        final double outCircle = Math.PI * outRadius * outRadius;
        final double inCircle = Math.PI * inRadius * inRadius;

        final double fingerCircle = Math.PI * (mx * mx + my * my);

        return fingerCircle < outCircle && fingerCircle > inCircle;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mDrawingRect = new RectF();
        // The hue bar's gradient is rebuilt for the new coordinates.
        mHueShader = null;
        mDrawingRect.left = mDrawingOffset + getPaddingLeft();
        mDrawingRect.right = w - mDrawingOffset - getPaddingRight();
        mDrawingRect.top = mDrawingOffset + getPaddingTop();
        mDrawingRect.bottom = h - mDrawingOffset - getPaddingBottom();

        // Order matters. Each step places its rect under the one set up before it: ring box, hue
        // bar, saturation bar, value bar, alpha bar, confirm button. They read mCircleRect,
        // mHueRect, mSatRect, mValRect and mAlphaRect in turn.
        setUpSatValRect();
        setUpHueRect();
        setUpSatRect();
        setUpValRect();
        setUpAlphaRect();
        setConfirmBgRect();
    }

    /**
     * Set up the hue rings and the square of value(light) and saturation board.
     */
    private void setUpSatValRect() {
        final RectF dRect = mDrawingRect;
        final float left = dRect.left + BIG_CIRCLE_PADDING * 4;
        final float right = dRect.right - BIG_CIRCLE_PADDING * 4;
        final float width = right - left;
        // The ring's top is BIG_CIRCLE_PADDING from the view's own top edge, not from
        // mDrawingRect. Its height equals its width, so every panel below moves down as the view
        // gets wider.
        final float top = BIG_CIRCLE_PADDING;
        final float bottom = top + width;
        // Example with density 1 and mDrawingRect spanning x 20..380: the ring box is 80..320,
        // width 240, top 15, center (200, 135). The inner center-line radius is 102.5, circleMaxR
        // is 130 and circleMinR is 95. The square's half side is √2 · 95 / 2 ≈ 67.2, so its
        // corners reach exactly circleMinR.
        mCircleRect = new RectF(left, top, right, bottom);

        circleCenterX = (right + left) / 2f;
        circleCenterY = (top + bottom) / 2f;


        // This is the radius of the inner ring's center line. It sits half of each stroke width
        // inside the outer ring's center line, so the two strokes touch without overlapping.
        final float innerRingRadius = width / 2 - BIG_CIRCLE_WIDTH / 2 - INNER_CIRCLE_WIDTH / 2;
        final float cLeft = circleCenterX - innerRingRadius;
        final float cRight = circleCenterX + innerRingRadius;
        final float cTop = circleCenterY - innerRingRadius;
        final float cBottom = circleCenterY + innerRingRadius;
        mInnerCircleRect = new RectF(cLeft, cTop, cRight, cBottom);
        // The stroke is centered on the oval. The outer ring therefore reaches width / 2 +
        // BIG_CIRCLE_WIDTH / 2, and the inner ring's inner edge lies at width / 2 -
        // BIG_CIRCLE_WIDTH / 2 - INNER_CIRCLE_WIDTH. The touch band between circleMinR and
        // circleMaxR covers both rings.
        circleMaxR = width / 2 + BIG_CIRCLE_WIDTH / 2;
        circleMinR = width / 2 - BIG_CIRCLE_WIDTH / 2 - INNER_CIRCLE_WIDTH;
        // half side of the square inscribed in the inner ring
        final float  satValHalfSide = (float) (Math.sqrt(2) * ((2f * innerRingRadius - INNER_CIRCLE_WIDTH) / 2)) / 2;
        final float rLeft = circleCenterX - satValHalfSide;
        final float rRight = circleCenterX + satValHalfSide;
        final float rTop = circleCenterY - satValHalfSide;
        final float rBottom = circleCenterY + satValHalfSide;
        mSatValRect = new RectF(rLeft, rTop, rRight, rBottom);
    }

    /**
     * Set up a rectangle of hue slider
     */
    private void setUpHueRect() {
        float distance = (HUE_PANEL_WIDTH + PANEL_SPACING) / 2;
        final RectF dRect = mCircleRect;
        final float left = mDrawingRect.left + BORDER_WIDTH_PX;
        final float top = dRect.bottom + BORDER_WIDTH_PX + PANEL_SPACING;
        // The hue bar's height is ALPHA_PANEL_HEIGHT plus the border.
        final float bottom = top + BORDER_WIDTH_PX + ALPHA_PANEL_HEIGHT;
        final float right = mDrawingRect.right - BORDER_WIDTH_PX;

        mHueRect = new RectF(left, top, right, bottom);
        mHueBigRect = new RectF(left, top - RESPOND_EARE_OFFSET, right, bottom + RESPOND_EARE_OFFSET);
    }

    private void setUpSatRect() {
        final RectF dRect = mHueRect;
        final float left = dRect.left;
        final float right = dRect.right;
        final float top = dRect.bottom + PANEL_SPACING;
        final float bottom = top + SAT_PANEL_HEIGHT;
        mSatRect = new RectF(left, top, right, bottom);
        mSatBigRect = new RectF(left, top - RESPOND_EARE_OFFSET, right, bottom + RESPOND_EARE_OFFSET);
    }

    private void setUpValRect() {
        final RectF dRect = mSatRect;
        final float left = dRect.left;
        final float right = dRect.right;
        final float top = dRect.bottom + PANEL_SPACING;
        final float bottom = top + VAL_PANEL_HEIGHT;
        mValRect = new RectF(left, top, right, bottom);
        mValBigRect = new RectF(left, top - RESPOND_EARE_OFFSET, right, bottom + RESPOND_EARE_OFFSET);
    }
    /**
     * Set up a rectangle of alpha slider
     */
    private void setUpAlphaRect() {
        final RectF dRect = mValRect;
        final float left = dRect.left;
        final float right = dRect.right;
        final float top = dRect.bottom + PANEL_SPACING;
        // The alpha bar takes VAL_PANEL_HEIGHT as its height.
        final float bottom = top + VAL_PANEL_HEIGHT;
        mAlphaRect = new RectF(left, top, right, bottom);
        mAlphaBigRect = new RectF(left, top - RESPOND_EARE_OFFSET, right, bottom + RESPOND_EARE_OFFSET);
        // The checker squares are 5dp; rounding the bounds to whole pixels keeps the pattern under
        // the alpha bar.
        mAlphaPattern = new AlphaPatternDrawable((int) (5 * mDensity));
        mAlphaPattern.setBounds(Math.round(mAlphaRect.left),
                Math.round(mAlphaRect.top), Math.round(mAlphaRect.right),
                Math.round(mAlphaRect.bottom));

    }

    /**
     * Set up a rectangle of confirm button.
     */
    private void setConfirmBgRect() {
        final float width = CONFIRM_BTN_HEIGHT * 5;
        final RectF dRect = mAlphaRect;
        final float marginWidth = (dRect.width() - width)  / 2;
        final float left = dRect.left;
        final float top = dRect.bottom + PANEL_SPACING;
        final float bottom = top + BORDER_WIDTH_PX + CONFIRM_BTN_HEIGHT;
        final float right = dRect.right;
        mConfirmBg = new RectF(left, top, right, bottom);
        // The button is split at its middle: the left half shows the reference color, the right
        // half the current color.
        mOldColorRect = new RectF(left, top, (right + left) / 2, bottom);
        mNewColorRect = new RectF((right + left) / 2, top, right, bottom);
        // Each arrow is a copyImgSize square centered vertically, copyArrowHSpace away from the
        // split. Its click rect covers the arrow plus that spacing on both sides, over the
        // button's full height.
        copyToLeftDestRect = new RectF(mNewColorRect.left + copyArrowHSpace, mNewColorRect.centerY() - copyImgSize / 2, mNewColorRect.left + copyArrowHSpace + copyImgSize, mNewColorRect.centerY() + copyImgSize / 2);
        copyToLeftClickRect = new RectF(mNewColorRect.left, mNewColorRect.top, mNewColorRect.left + copyImgSize + copyArrowHSpace * 2, mNewColorRect.bottom);
        copyToRightDestRect = new RectF(mNewColorRect.left - copyArrowHSpace - copyImgSize, mNewColorRect.centerY() - copyImgSize / 2, mNewColorRect.left - copyArrowHSpace, mNewColorRect.centerY() + copyImgSize / 2);
        copyToRightClickRect = new RectF(mNewColorRect.left - copyImgSize - copyArrowHSpace * 2, mNewColorRect.top, mNewColorRect.left, mNewColorRect.bottom);
    }

    /**
     * Set a OnColorChangedListener to get notified when the color selected
     * by the user has changed.
     *
     * @param listener
     */
    public void setOnColorChangedListener(final OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * Set the color of the border surrounding all panels.
     *
     * @param color of border
     */
    public void setBorderColor(final int color) {
        mBorderColor = color;
        invalidate();
    }

    /**
     * Get the color of the border surrounding all panels.
     */
    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * Get the current color this view is showing.
     *
     * @return the current color.
     */
    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[] { mHue, mSat, mVal });

    }

    /**
     * Set the color the view should show.
     *
     * @param color
     *      The color that should be selected.
     */
    public void setColor(final int color) {
        setColor(color, false);
    }

    /**
     * Set the color of the view
     *
     * @param color
     *        to set
     * @param callback
     *        Set true if the OnColorChangedListener should be fired.
     */
    public void setColor(final int color, final boolean callback) {
        currColor = color;
        oldColor = color;
        final int alpha = Color.alpha(color);
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // mOldAlpha takes the alpha as given, while mAlpha turns 0 into 0xff below. Both the
        // reference and the current values become this color.
        mOldAlpha = alpha;
        mOldHue = hsv[0];
        mOldSat = hsv[1];
        mOldVal = hsv[2];
        if (alpha != 0) {
            mAlpha = alpha;
        } else {
            mAlpha = 0xff;
        }

        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];

        if (callback && mListener != null) {
            mListener.onColorChanged(Color.HSVToColor(mAlpha, new float[] {
                    mHue, mSat, mVal }));
        }

        invalidate();
    }

    /**
     * Get the offset from the parent view where the drawing of the color
     * panels starts.
     *
     * @return offset of panel drawing
     */
    public float getDrawingOffset() {
        return mDrawingOffset;
    }

    /**
     * Set the alpha slider should be visible.
     *
     * @param visible
     *         Set to true to show the alpha slider.
     */
    public void setAlphaSliderVisible(final boolean visible) {
        // Only a real change clears the shaders and requests a new layout.
        if (mShowAlphaPanel != visible) {
            mShowAlphaPanel = visible;

            /*
             * Drop the cached shaders so they are rebuilt.
             */
            mValShader = null;
            mSatShader = null;
            mHueShader = null;
            mAlphaShader = null;
            requestLayout();
        }
    }

    /**
     * Check whether the alpha slider is visible.
     *
     * @return true if the alpha slider is visible.
     */
    public boolean getAlphaSliderVisible() {
        return mShowAlphaPanel;
    }

    /**
     * Set the text for the alpha slider.
     *
     * @param res
     *        text resource
     */
    public void setAlphaSliderText(final int res) {
        final String text = getContext().getString(res);
        setAlphaSliderText(text);
    }

    /**
     * Set the text for the alpha slider.
     *
     * @param text
     *       to set
     */
    public void setAlphaSliderText(final String text) {
        mAlphaSliderText = text;
        invalidate();
    }

    /**
     * Get the text for the alpha slider.
     */
    public String getAlphaSliderText() {
        return mAlphaSliderText;
    }
}
