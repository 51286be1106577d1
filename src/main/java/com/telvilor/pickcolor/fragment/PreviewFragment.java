/*
 * Shows a live camera preview together with the color it reports, and lets the user zoom, trigger
 * change, open that color full screen or save it. The camera view is built lazily: the first time
 * the fragment becomes visible, initPermission handles the camera permission and initPreView puts
 * a PreSurfaceView into preview_layout. The view calls back through refreshView with a color,
 * which is kept in the color field for the click actions, and through refreshSeekbar to sync the
 * zoom bar. Preview callbacks follow the user-visible hint, both when visibility changes and on
 * resume.
 */
package com.telvilor.pickcolor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.ui.FullShowActivity;
import com.telvilor.pickcolor.util.ColorShareCopyUtil;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.PermissionUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.PreSurfaceView;

public class PreviewFragment extends Fragment implements PreSurfaceView.PreCallback, View.OnClickListener {
    /**
     * Host context used for toasts, intents, settings-free permission checks and the camera view;
     * it stays null until attach, which initPermission guards against.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Android M (23) 以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = activity;
        }
    }

    private TextView text1, text2, color_name;
    private ImageView change;
    private PreSurfaceView preView;
    private ColorShareCopyUtil colorShareCopyUtil;
    /**
     * Last color passed to refreshView; it is 0 until the first report and is what the full-show
     * and save actions use.
     */
    private int color;
    private TextView seek_zoom;
    private SeekBar set_seekbar;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The preview is created only on a visible moment while none exists; after that,
        // visibility changes just switch its callback on or off.
        if (preView == null && isVisibleToUser) {
            initPermission();

        }
        setpreViewCallback(isVisibleToUser);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current visibility, so a resumed but hidden page keeps preview callbacks
        // off.
        setpreViewCallback(getUserVisibleHint());

    }


    /**
     * Does nothing before the preview exists, so it is fine to call from setUserVisibleHint and
     * onResume early on.
     */
    private void setpreViewCallback(boolean v) {
        if (preView != null) {
            preView.setPreviewCallback(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        colorShareCopyUtil = new ColorShareCopyUtil();
        initView(view);


        return view;
    }

    private void initView(View view) {

        preview_layout = view.findViewById(R.id.preview_layout);
        TextView top_title = view.findViewById(R.id.top_title);
        top_title.setText(R.string.str_ontime_pickcolor);
        view.findViewById(R.id.save_color).setOnClickListener(this);


        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        color_name = view.findViewById(R.id.color_name);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        color_name.setOnClickListener(this);
        change = view.findViewById(R.id.change);
        change.setOnClickListener(this);
        colorShareCopyUtil.initShareCopyView(context,view,view.findViewById(R.id.text_root),text1,text2);
        seek_zoom = view.findViewById(R.id.seek_zoom);
        set_seekbar = view.findViewById(R.id.set_seekbar);
        set_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress call in refreshSeekbar from feeding
                // back into setZoom.
                if (preView != null && fromUser) {
                    // Progress is read as thousandths of the max zoom, multiplied before dividing
                    // to keep precision: max 60 and progress 500 give 60*500/1000 = 30, and the
                    // result is truncated.
                    int zoom = (preView.getMaxZoom() * progress) / 1000;
                    int zoomResult = preView.setZoom(zoom);
                    // Result 0 shows the applied zoom; 1 and any other value show two different
                    // failure messages.
                    if (zoomResult == 0) {
                        seek_zoom.setText(zoom + "");
                    } else if (zoomResult == 1) {
                        Toast.makeText(context, R.string.create_camera_failed2, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.create_camera_failed3, Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setGuide(view);
    }

    private void setGuide(View view) {
        final View guide_layout = view.findViewById(R.id.guide_layout);

        // The guide overlay shows until the user taps it once; commit writes the flag
        // synchronously so it is not shown again.
        boolean show = Myapp.mSettings.getBoolean("preview_guide_key", false);

        if (!show) {
            guide_layout.setVisibility(View.VISIBLE);
            guide_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide_layout.setVisibility(View.GONE);
                    Myapp.mSettings.edit().putBoolean("preview_guide_key", true).commit();
                }
            });
        }
    }

    private void initPermission() {

        if (context != null) {
            // Below API 23 the permission is granted at install, so the preview is built directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The flag defaults to true and is cleared before asking, so the permission prompt
                // is started only on the first visible moment; later calls go to initPreView,
                // which re-checks and shows a toast if the camera is still denied.
                boolean frist = Myapp.mSettings.getBoolean("write_permission1", true);
                if (frist) {
                    Myapp.mSettings.edit().putBoolean("write_permission1", false).commit();
                    // Request code 0 is the one onRequestPermissionsResult matches; a true result
                    // builds the preview at once.
                    boolean result = PermissionUtil.initPermission(context, R.string.permission_reason3, Manifest.permission.CAMERA, 0);
                    if (result) {
                        initPreView();
                    }
                } else {
                    initPreView();
                }


            } else {
                initPreView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only builds the preview while this page is the visible one.
        if (getUserVisibleHint()) {
            if (requestCode == 0) {

                if (PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    initPreView();

                }
            }
        }
    }

    private LinearLayout preview_layout;

    private void initPreView() {
        // Checked again here because the else branches of initPermission reach this without
        // knowing whether the camera was granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, R.string.permission_setting, Toast.LENGTH_SHORT).show();
        } else {
            preView = new PreSurfaceView(context, this);
            preView.setPreviewCallback(true);
            // Clearing first means a repeat call replaces the preview instead of stacking a second
            // one.
            preview_layout.removeAllViews();
            preview_layout.addView(preView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
            case R.id.text2:
            case R.id.color_name:
                // All three color views open the same full-screen display of the stored color.
                Intent intent = new Intent(context, FullShowActivity.class);
                intent.putExtra(FullShowActivity.FULL_SHOW_KEY, color);
                startActivity(intent);
                break;
            case R.id.change:
                if (preView != null) {
                    preView.change();
                } else {
                    Toast.makeText(context, R.string.opt_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_color: {
                // The color is saved with the current time in milliseconds; the boolean result
                // picks the toast.
                boolean result = SaveColorUtil.get().saveColor(color, System.currentTimeMillis());
                if (result) {
                    Toast.makeText(context, R.string.save_color_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.save_color_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    // 刷新视图变化
    @Override
    public void refreshView(int color) {
        // Stores the color first so later clicks use it, then updates the share/copy helper and
        // the text views.
        this.color = color;
        colorShareCopyUtil.refreshColor(color);
        ColorUtil.setBgAndText(color, text1, text2, color_name);


    }

    @Override
    public void refreshSeekbar() {
        // 刷新进度条
        if (preView != null) {
            // A max zoom of 0 or less would make the division below fail, so a toast is shown
            // instead.
            if (preView.getMaxZoom() <= 0) {
                Toast.makeText(context, R.string.create_camera_failed4, Toast.LENGTH_SHORT).show();
            } else {
                // Inverse of the seek bar mapping: zoom 30 with max 60 gives 30*1000/60 = 500.
                int progress = (preView.getZoom() * 1000) / preView.getMaxZoom();
                set_seekbar.setProgress(progress);
                seek_zoom.setText(preView.getZoom() + "");
            }
        }
    }
}
