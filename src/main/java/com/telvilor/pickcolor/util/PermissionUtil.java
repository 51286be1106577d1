/*
 * Checks runtime permissions and, when one is missing, requests it, either after a confirm dialog
 * or directly. For WRITE_EXTERNAL_STORAGE on Android 11 (API 30) and later, the check and the
 * request switch to all-files access through the system settings screen. That result arrives in
 * onActivityResult with MANAGE_REQUESTQODE. Every other case uses the runtime request, answered
 * through onRequestPermissionsResult with the given code. A false result means a request may be
 * pending, so the caller acts on that later callback.
 */
package com.telvilor.pickcolor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Request code used for the settings screen in place of the caller's requestCode.
     */
    public static final int MANAGE_REQUESTQODE = 1000; //android 11的请求状态码

    /**
     * Cancel and an outside touch only close the dialog, so no request is sent and no callback
     * follows.
     */
    public static void showPermissionDialog(Context context, int messageId, String permission, int requestCode) {
        final CommonDialog commonDialog = new CommonDialog(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        Button confirm = (Button) contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        TextView view = (TextView)contentView.findViewById(R.id.main_text);
        view.setText(messageId);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                req(context, permission, requestCode);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setContentView(contentView);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /** 单个权限 是否处理过 */
    public static boolean initPermission(Context context, int messageId, String permission, int requestCode) {
        // Returns true only when access is already held. Otherwise it shows the dialog and returns
        // false, and any grant arrives later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) { //android 11以上
            if (!Environment.isExternalStorageManager()) {
                showPermissionDialog(context, messageId, permission, requestCode);
            } else {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(context, messageId, permission, requestCode);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Casts context to Activity, so every context passed through showPermissionDialog or
     * initPermission must be an Activity.
     */
    private static void req(Context context, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) { //android 11以上
            //跳转到自己申请读写权限页面
            Intent intent =new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity)context).startActivityForResult(intent, MANAGE_REQUESTQODE);
        } else {
            ActivityCompat.requestPermissions((Activity)context, new String[]{permission}, requestCode);
        }
    }

     /** 所有权限 是否处理过 */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array returns true, since no entry is denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查权限并请求
     * 所以针对权限的申请，可以简化为在Activiy中首先一次性的检查应用中所有权限是否都被授权，如果没有则要求其一次性全部授权。
     * @param permission 权限数组
     */
    public static boolean checkAndRequestPermission(Context context, String[] permission){
        // Only missing permissions are requested, all at once with request code 0. If CAMERA is
        // granted and two others are not, the prompt covers just those two and the method returns
        // false. This path has no Android 11 all-files branch.
        List<String> lackedPermission = new ArrayList<String>();
        for(int i = 0; i < permission.length; i++){
            if (ContextCompat.checkSelfPermission(context, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission[i]);
            }
        }

        if (lackedPermission.size() != 0) { // 有缺少的权限，一次性申请
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions((Activity)context, requestPermissions, 0);
        } else {
            return true;
        }

        return false;
    }
}
