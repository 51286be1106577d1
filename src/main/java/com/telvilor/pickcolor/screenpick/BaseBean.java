/*
 * Floating overlay window that the user drags around the screen, plus a screen-mirroring capture
 * that feeds pixels to GBData.reader. A subclass must set moveView, touchView and viewSize before
 * calling initParams, which attaches the drag listener and adds the view to the WindowManager.
 * Each drag step moves the window, recomputes the center and passes it to doOnMove, and a release
 * at the press point calls doOnTouch. screenW and screenH are static and shared by every instance,
 * and each new press re-reads them and rebuilds the capture when the display size has changed.
 */
package com.telvilor.pickcolor.screenpick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.bean.GBData;
import com.telvilor.pickcolor.util.UiUtil;

public class BaseBean {
    Context context;
    LayoutInflater inflater;
    WindowManager manager;
    View moveView, touchView, screen_board;
    WindowManager.LayoutParams params;
    PathView screen_zoom;
    TextPathView screen_text;

    /**
     * x and y are the window's top-left offset; the center adds half of viewSize to each.
     */
    float x, y, centerX, centerY;//坐标
    int statusHeight;//状态栏高度


    /**
     * Static, so the last size read by any instance is what the next comparison in
     * getScreenWidthHeight and the drag clamping use.
     */
    public static int screenW, screenH;
    Display display;
    private MediaProjection mMediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Set once the view is removed, so later removal calls return early instead of removing it
     * from the WindowManager twice.
     */
    boolean haveRemove = false;

    public BaseBean(Context context, LayoutInflater inflater, WindowManager manager, int x, int y, MediaProjection mMediaProjection) {
        this.mMediaProjection = mMediaProjection;
        this.context = context;
        this.inflater = inflater;
        this.manager = manager;
        this.x = x;
        this.y = y;
        statusHeight = UiUtil.getStatusBarHeight(context);
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowService.getDefaultDisplay();
        // Only records the size here; no capture is rebuilt while the view is still being set up.
        getScreenWidthHeight(false);
    }

    /**
     * Used as both width and height of the moved view, e.g. x = 100 and viewSize = 200 give
     * centerX = 200.
     */
    float viewSize;

    /**
     * Compares the current size with the stored statics before overwriting them. While the statics
     * still hold 0, a call with true always rebuilds the capture.
     */
    private void getScreenWidthHeight(boolean initIfDifferent) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int dis_w = dm.widthPixels;
        int dis_h = dm.heightPixels;
        if (initIfDifferent && (dis_w != screenW || dis_h != screenH)) {//分辨率与上次不一样，重新创建截图
            setUpVirtualDisplay();
        }
        screenW = dis_w;
        screenH = dis_h;
    }

    /**
     * moveView must already be set, since it is added to the WindowManager at the end of this
     * method.
     */
    protected void initParams(final boolean isFocusable) {
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = (int) x;
        params.y = (int) y;//在这才初始化中心点坐标
        // This first center has no status bar offset, unlike the center computed during a drag.
        centerX = x + viewSize / 2;
        centerY = y + viewSize / 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!isFocusable) params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // From Android O, overlays from other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases take TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The listener is attached before the view is shown, so the first touch is already
        // handled.
        regTouch(touchView, moveView);
        manager.addView(moveView, params);
    }

    /**
     * Raw screen position at the press, kept to tell a tap from a drag on release.
     */
    float downX, downY;

    protected void regTouch(final View touchView, final View moveView) {
        if (touchView == null || moveView == null) return;
        touchView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event keeps ACTION_MOVE and ACTION_UP arriving for this view.
                boolean stop = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, so they stay stable while the window
                        // moves under the finger.
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        GBData.refresh(moveView);//拖动刷新画布
                        // Checking the size on each press means a rotation rebuilds the capture
                        // before any pixels are sampled.
                        getScreenWidthHeight(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Exact equality: a release at any other raw position, even one pixel
                        // away, skips doOnTouch.
                        if (event.getRawX() == downX
                                && event.getRawY() == downY) {
                            doOnTouch();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The delta is taken from the previous event, so successive moves add up
                        // in x and y.
                        float disX = event.getRawX() - lastX;
                        float disY = event.getRawY() - lastY;
                        x += disX;
                        y += disY;
                        // x may go RADIUS past the left edge and up to screenW on the right. y
                        // only has an upper limit: with RADIUS 300 and a 60 px status bar, y stays
                        // at or below -360 upward and is unbounded downward.
                        if (x < -PathView.RADIUS) {
                            x = -PathView.RADIUS;
                        } else if (x > screenW) {
                            x = screenW;
                        }
                        if (y < -PathView.RADIUS - UiUtil.getStatusBarHeight(Myapp.mContext)) {
                            y = -PathView.RADIUS - UiUtil.getStatusBarHeight(Myapp.mContext);
                        }
                        centerX = x + viewSize / 2;
                        // centerY also adds statusHeight, shifting it down by the status bar
                        // height before it reaches doOnMove.
                        centerY = y + viewSize / 2 + statusHeight;
                        params.x = (int) x;
                        params.y = (int) y;
                        manager.updateViewLayout(moveView, params);
                        // Updated after the layout change so the next delta is measured from this
                        // event.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        doOnMove(centerX, centerY);
                        break;
                }
                return stop;
            }
        });
    }

    /**
     * Hook for each drag step with the view center; it does nothing here.
     */
    public void doOnMove(float x, float y) {

    }

    /**
     * Hook for a tap; it does nothing here.
     */
    public void doOnTouch() {

    }

    public void removeView() {
        if (manager == null || moveView == null || haveRemove) return;
        manager.removeView(moveView);
        haveRemove = true;
    }


    /**
     * 创建虚拟显示屏
     */
    protected void setUpVirtualDisplay() {
        // Without a projection nothing is rebuilt and GBData.reader keeps its previous value.
        if (mMediaProjection != null) {
            // A rebuild first releases the last display and closes the last reader.
            if (virtualDisplay != null) virtualDisplay.release();
            if (GBData.reader != null) GBData.reader.close();
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics give the full physical size, so the reader covers the whole screen.
            display.getRealMetrics(metrics);
            // With maxImages set to 1, only one frame can be held from this reader at a time.
            ImageReader reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels,
                           PixelFormat.RGBA_8888, 1);
            // AUTO_MIRROR makes the virtual display copy the default display's content into the
            // reader's surface.
            virtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                    metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    reader.getSurface(), null, null);
            // GBData.reader is static, so this rebuild replaces the reader for every user of
            // GBData.
            GBData.reader = reader;
        }
    }
}
