/*
 * Screen pick-color page with rows for the overlay permission and screen capture, an open/close
 * button for FloatService and a red-pack entry. Starting FloatService needs overlay permission
 * plus a screen-capture consent: the capture row and the open button launch the system consent
 * screen, and onActivityResult hands its result code and data to FloatService. The open button
 * reads FloatService.isStart to choose between starting and stopping, and its label is switched to
 * match. The overlay status label is refreshed shortly after every resume.
 */
package com.telvilor.pickcolor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.redpack.RedpackActivity;
import com.telvilor.pickcolor.screenpick.FloatService;
import com.telvilor.pickcolor.util.AccessibilityUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class ScreenFragment extends Fragment implements View.OnClickListener {

    /**
     * Host context for permission checks, system services, toasts and starting or stopping the
     * service.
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

    TextView xuanfu_open;
    TextView capture_open;

    TextView open;
    LinearLayout ad_root;

    ImageView redpack;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_layout, container, false);
        ad_root = view.findViewById(R.id.ad_root);

        initView(view);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    private void initView(View view) {
        TextView top_title = view.findViewById(R.id.top_title);
        top_title.setText(R.string.str_screen_pickcolor);
        redpack = view.findViewById(R.id.redpack);
        redpack.setOnClickListener(this);
        // INVISIBLE keeps the icon's space in the layout; it is shown only when
        // UiUtil.isMoreTwoDayForRed returns true.
        redpack.setVisibility(View.INVISIBLE);
        if (UiUtil.isMoreTwoDayForRed()) {
            redpack.setVisibility(View.VISIBLE);
        }
        View xuanfu_layout = view.findViewById(R.id.xuanfu_layout);
        xuanfu_layout.setOnClickListener(this);
        xuanfu_open = xuanfu_layout.findViewById(R.id.xuanfu_open);

        // The capture row reuses the overlay row's item layout, so its text and icon are replaced
        // and its own xuanfu_open view becomes capture_open.
        View capture_layout = view.findViewById(R.id.capture_layout);

        capture_layout.setOnClickListener(this);
        ((TextView) capture_layout.findViewById(R.id.xuanfu_text)).setText(R.string.jiepin_str);
        ((ImageView) capture_layout.findViewById(R.id.xuanfu_icon)).setImageResource(R.drawable.icon_jiequ);
        capture_open = capture_layout.findViewById(R.id.xuanfu_open);
        open = view.findViewById(R.id.open);
        open.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        setXuanfuOpen();
    }

    private void setXuanfuOpen() {
        // The 800 ms delay lets the check run after the user returns from a settings screen;
        // isAdded is checked because getResources needs an attached fragment.
        xuanfu_open.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    boolean overlays = AccessibilityUtil.checkOverlaysPermission(context);
                    if (overlays) {
                        xuanfu_open.setText(R.string.open_str);
                        xuanfu_open.setTextColor(getResources().getColor(R.color.color_00c0d6));
                    } else {
                        xuanfu_open.setText(R.string.close_str);
                        xuanfu_open.setTextColor(getResources().getColor(R.color.color_777));
                    }
                }
            }
        }, 800);
    }



    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Request code that onActivityResult matches for the screen-capture consent.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xuanfu_layout:{
                // Asks for overlay permission only when missing; otherwise a toast says it is
                // already on.
                boolean overlays = AccessibilityUtil.checkOverlaysPermission(context);
                if (!overlays) {
                    AccessibilityUtil.applyOverlays(context);
                }else {
                    Toast.makeText(context, R.string.have_xuanfu, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.capture_layout:{
                // Unlike the open button, this path asks for capture consent without checking
                // overlay permission first.
                mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

                startActivityForResult(
                        mMediaProjectionManager.createScreenCaptureIntent(),
                        REQUEST_MEDIA_PROJECTION);
                break;
            }

            case R.id.open: {
                boolean overlays = AccessibilityUtil.checkOverlaysPermission(context);
                if (overlays) {
                    // When the service is not running, consent is requested and the service starts
                    // from onActivityResult; when it is running, it is stopped here and the label
                    // reset.
                    if (!FloatService.isStart) {
                        mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

                        startActivityForResult(
                                mMediaProjectionManager.createScreenCaptureIntent(),
                                REQUEST_MEDIA_PROJECTION);
                    } else {
                        Intent floatAtService = new Intent(context, FloatService.class);
                        context.stopService(floatAtService);
                        open.setText(R.string.open_btn_str);
                    }

                } else {
                    Toast.makeText(context, R.string.xuanfu_jiepin, Toast.LENGTH_SHORT).show();
                }

                break;
            }


            case R.id.redpack: {
                Intent redIntent = new Intent(context, RedpackActivity.class);
                startActivity(redIntent);
                             break;
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // A cancelled consent leaves the service stopped and the label unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Intent floatAtService = new Intent(context, FloatService.class);
                // The result code and data intent go to the service under the keys code and data.
                floatAtService.putExtra("code", resultCode);
                floatAtService.putExtra("data", data);
                // From API 26 the service is started as a foreground service; older versions use
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(floatAtService);
                } else {
                    context.startService(floatAtService);
                }

                // The label switches to close, matching the stop branch in onClick.
                open.setText(R.string.close_btn_str);

            }
        }
    }
}
