/*
 * Draggable color-picker overlay built on BaseBean. The constructor inflates the control layout,
 * centers it on the screen, starts the screen capture and shows the window; initView must run
 * before initParams because it supplies moveView, touchView and viewSize. Each drag step samples
 * the color under the view center through GBData.getColor, then tints the circle and updates the
 * ring text. The left button saves the last sampled color, and the right button removes the
 * overlay and asks the callback to stop its service.
 */
package com.telvilor.pickcolor.screenpick;

import android.Manifest;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.bean.GBData;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.util.PermissionUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class ControlBean extends BaseBean implements View.OnClickListener {
    ImageView circle;
    ControlCallback callback;
    /**
     * Last sampled color, read by save; it stays 0 until the first drag step.
     */
    int color;

    public ControlBean(Context context, LayoutInflater inflater, WindowManager manager, ControlCallback callback, MediaProjection mMediaProjection) {
        // These arguments are evaluated before this constructor runs (0 on the very first
        // instance); initView recomputes x and y afterwards.
        super(context, inflater, manager, screenW / 2, screenH / 2, mMediaProjection);
        this.callback = callback;
        initView();
        initParams(false);
    }

    private void initView() {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.control_layout, null);
        viewSize = UiUtil.getWidth(view);
        // Centers the view, e.g. screenW 1080 and viewSize 400 give x = 340.
        x = (screenW / 2 - viewSize / 2);
        y = (screenH / 2 - viewSize / 2);
        ImageView close = view.findViewById(R.id.screen_right);
        close.setOnClickListener(this);
        view.findViewById(R.id.screen_left).setOnClickListener(this);
        circle = view.findViewById(R.id.screen_color);
        screen_board = view.findViewById(R.id.screen_board);
        screen_zoom = view.findViewById(R.id.screen_zoom);
        screen_text = view.findViewById(R.id.screen_text);
        touchView = view;
        moveView = view;
        // The capture is set up before the refresh so GBData has a reader to draw from.
        setUpVirtualDisplay();
        GBData.refresh(moveView);
    }

    @Override
    public void doOnMove(float x, float y) {
        color = GBData.getColor(moveView, screen_zoom, (int) x, (int) y);
        circle.setColorFilter(color);
        screen_text.setColor(color);
    }

    public void clearView() {
        removeView();
    }

    @Override
    public void removeView() {
        if (manager == null || moveView == null || haveRemove) return;
        manager.removeView(moveView);
        haveRemove = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_left:
                save();
                break;
            case R.id.screen_right:
                // dismiss sets haveRemove, so the clearView call that follows returns early; the
                // service is stopped only when a callback exists.
                dismiss();
                if (callback != null) {
                    clearView();
                    callback.stopSelfService();
                }
                break;
        }
    }

    private void initPermission() {
        // From Android M, the color is saved only if PermissionUtil reports write storage access;
        // older releases save directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean havePermission = PermissionUtil.initPermission(context, R.string.permision_str, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            if (havePermission) {
                save();
            }
        } else {
            save();
        }
    }

    private void save() {
        // The save is timestamped with the current time, and its boolean result picks the success
        // or failure toast.
        boolean result = SaveColorUtil.get().saveColor(color, System.currentTimeMillis());
        if (result)
            Toast.makeText(context, R.string.save_color_success, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, R.string.save_color_failed, Toast.LENGTH_SHORT).show();
    }

    public void dismiss() {
        if (manager == null || moveView == null || haveRemove) return;
        manager.removeView(moveView);
        haveRemove = true;
    }

    /**
     * Implemented by the overlay's owner so the close button can end the hosting service.
     */
    public interface ControlCallback {
        void stopSelfService();
    }
}
