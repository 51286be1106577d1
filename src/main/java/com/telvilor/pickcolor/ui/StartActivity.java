/*
 * Runs the launch screen: it asks once for agreement to the terms, then counts down and moves on
 * to HomeActivity. The agreement flag is kept under Myapp.AGREE_PROTOCO_KEY in Myapp.mSettings,
 * and it gates every automatic move to the home screen. Once the flag is set, one MESSAGE starts a
 * Handler loop that lowers count each second and shows it on symmetry_count.
 * DYSplashAd.loadSplashAd gets the same view and handler. Tapping the counter, reaching zero, or
 * coming back from the stopped state all lead to startCheckActivity. The permission result path
 * either goes on to home or offers the app's system settings.
 */
package com.telvilor.pickcolor.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.ad.AdChangeFileUtil;
import com.telvilor.pickcolor.ad.AdControlFileUtil;
import com.telvilor.pickcolor.ad.DYSplashAd;
import com.telvilor.pickcolor.util.PermissionUtil;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.CommonDialog;

public class StartActivity extends BaseActivity {

    public static final int MESSAGE = 0;
    public static final int COUNT_KEY = 0;

    private LinearLayout ad_root;

    /**
     * Countdown value shown to the user; it starts at 5 and only the MESSAGE handler changes it.
     */
    private int count = 5;
    TextView symmetry_count;

    /**
     * Each MESSAGE lowers count and re-posts itself one second later until count reaches 0. For
     * example, the first message, sent at once, shows 4, then 3, 2 and 1 follow a second apart,
     * and the fifth message shows 0 and calls startCheckActivity, about four seconds after the
     * start.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE:
                    count--;
                    symmetry_count.setVisibility(View.VISIBLE);
                    symmetry_count.setText(getString(R.string.second, count));
                    if (count > 0) {
                        sendEmptyMessageDelayed(MESSAGE, 1000);
                    } else {
                        startCheckActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        startCheckActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeMessages(MESSAGE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_layout);

        ad_root = (LinearLayout) findViewById(R.id.ad_root);

        // The counter stays invisible until the first MESSAGE is handled, so it never shows before
        // agreement.
        symmetry_count = (TextView) findViewById(R.id.symmetry_count);
        symmetry_count.setVisibility(View.INVISIBLE);
        symmetry_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the counter skips the countdown: remaining messages are removed first so
                // the handler cannot also navigate later.
                mHandler.removeMessages(MESSAGE);
                startCheckActivity();
            }
        });
        showProtocoDialog();
    }

    /**
     * Either starts the countdown and the ad straight away (flag already stored), or shows a
     * dialog the user cannot dismiss by tapping outside or pressing back, so only its two buttons
     * decide what happens.
     */
    private void showProtocoDialog() {
        boolean agreed = Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false);
        if (agreed) {
            mHandler.sendEmptyMessage(MESSAGE);
            initAd();
        } else {
            final CommonDialog protocolDialog = new CommonDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.protoco_layout, null);
            UiUtil.setTextClick(this, (TextView) contentView.findViewById(R.id.protoco_content));
            Button confirm = (Button) contentView.findViewById(R.id.confirm_button);
            Button cancel = (Button) contentView.findViewById(R.id.cancel_button);
            confirm.setText(R.string.agree);
            cancel.setText(R.string.not_agree);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resources are initialised before the flag is stored. commit writes
                    // synchronously, so the flag is on disk before the countdown can reach
                    // startCheckActivity, which reads it again.
                    Myapp.initRes(Myapp.mContext);
                    Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
                    protocolDialog.dismiss();
                    mHandler.sendEmptyMessage(MESSAGE);
                    initAd();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the launch screen without storing the flag, so the dialog
                    // appears again on the next launch.
                    protocolDialog.dismiss();
                    finish();
                }
            });
            protocolDialog.setContentView(contentView);
            protocolDialog.setTitle(0);
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setCancelable(false);
            protocolDialog.show();
        }
    }

    private void initAd() {
        DYSplashAd.loadSplashAd(this, ad_root, symmetry_count, mHandler);
    }


    /**
     * On Android 6.0 and later the countdown starts only if PermissionUtil reports both storage
     * and camera as already held; on older versions it starts unconditionally, since permissions
     * are granted at install there.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean havePermission = PermissionUtil.checkAndRequestPermission(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            if (havePermission) {
                mHandler.sendEmptyMessage(MESSAGE);
            }
        } else {
            mHandler.sendEmptyMessage(MESSAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 with every result granted refreshes the two ad switch files and
        // moves on; any other code, or any denial, shows the dialog.
        if (requestCode == 0 && PermissionUtil.hasAllPermissionsGranted(grantResults)) {
            AdChangeFileUtil.downladActionSwitch();
            AdControlFileUtil.downladActionSwitch();
            startCheckActivity();
        } else {
            showToastDialog();
        }
    }


    /**
     * Offers two ways out after a refused permission: the confirm button opens this app's page in
     * system settings and closes this screen, and the cancel button continues to HomeActivity
     * without the permissions.
     */
    private void showToastDialog() {
        final CommonDialog toastDialog = new CommonDialog(this);
        toastDialog.setTitle(0);
        View contentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        View confirm = contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        ((TextView) contentView.findViewById(R.id.main_text)).setText(R.string.permision_str);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastDialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" scheme with this app's package name makes the system open the
                // details page for this app rather than a list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                StartActivity.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastDialog.dismiss();
                Intent intent = new Intent(StartActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        toastDialog.setContentView(contentView);
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.setCancelable(false);
        toastDialog.show();
    }

    private void startCheckActivity() {
        // The flag is read again here, so none of the callers can reach HomeActivity before the
        // terms were agreed; finishing afterwards removes the launch screen from the back stack.
        boolean agreed = Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false);
        if (agreed) {
            Intent intent = new Intent(StartActivity.this, HomeActivity.class);
            startActivity(intent);
            StartActivity.this.finish();
        }
    }

    private boolean havePermission() {
        // True below Android 6.0; otherwise true only when both storage and camera are granted
        // (the && binds tighter than ||).
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }
}
