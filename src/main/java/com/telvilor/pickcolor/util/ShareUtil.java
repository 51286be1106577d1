/*
 * Sends an image or text to one of two other apps, addressed by package and activity name, once
 * checkPackInfo finds the package; otherwise it shows a toast. Image methods pick the URI by API
 * level: a FileProvider or media-store content URI from Android 7.0 (API 24), and a plain file URI
 * below that. Each share is wrapped in a chooser and started from the given context.
 */
package com.telvilor.pickcolor.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.telvilor.pickcolor.R;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareUtil {

    public static void shareForQQ(Context context, String imgPath) {
        String pacStr = "com.tencent.mobileqq";
        String actStr = "com.tencent.mobileqq.activity.JumpActivity";
        // Image and text methods for one app use the same package and activity pair. A missing
        // package ends in the toast, not an exception.
        if(checkPackInfo(context, pacStr)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            Uri fileUri;
            //判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider the app declares, or getUriForFile
                // throws IllegalArgumentException. imgPath must also lie in a directory that
                // provider exposes.
                fileUri = FileProvider.getUriForFile(context, "com.telvilor.pickcolor.fileprovider", new File(imgPath));
            } else {
                fileUri = Uri.fromFile(new File(imgPath));
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            intent.setClassName(pacStr, actStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        }else{
            Toast.makeText(context, R.string.pac_qq, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareForQQText(Context context, String shareText) {
        String pacStr = "com.tencent.mobileqq";
        String actStr = "com.tencent.mobileqq.activity.JumpActivity";
        if(checkPackInfo(context, pacStr)) {
            Intent shareIntent = new Intent();
            shareIntent.setType("text/plain");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
            shareIntent.setClassName(pacStr, actStr);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }else{
            Toast.makeText(context, R.string.pac_qq, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareWechatMoment(Context context, String imgPath) {
        // The outer catch logs every exception thrown here, so a failed lookup, insert or start
        // never reaches the caller.
        try {
            String pacStr = "com.tencent.mm";
            String actStr = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            if(checkPackInfo(context, pacStr)) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(pacStr, actStr);
                intent.setComponent(comp);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                // uri stays null if the media insert throws FileNotFoundException, and the intent
                // then carries a null stream.
                Uri uri = null;
                //判断版本大于等于7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 先把图片插入系统媒体库，再分享媒体库的uri
                    try {
                        // The image is copied into the system media store and its returned content
                        // URI is shared; each call adds another copy there.
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), new File(imgPath).getAbsolutePath(), "pangu", null));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    uri = Uri.fromFile(new File(imgPath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, "Share"));
            } else {
                Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the same activity as shareWechatMoment, but with plain text and the resource toast
     * instead of the literal message.
     */
    public static void shareForWechatMomentText(Context context, String shareText) {
        String pacStr = "com.tencent.mm";
        String actStr = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        if(checkPackInfo(context, pacStr)) {
            Intent shareIntent = new Intent();
            shareIntent.setType("text/plain");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
            shareIntent.setClassName(pacStr, actStr);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }else{
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareForWechat(Context context, String imgPath) {
        Uri fileUri = null;
        String pacStr = "com.tencent.mm";
        String actStr = "com.tencent.mm.ui.tools.ShareImgUI";
        if(checkPackInfo(context, pacStr)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // 7.1以上使用媒体库中的content uri，7.0插入媒体库，更低版本直接使用文件uri
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                fileUri = UiUtil.getImageContentUri(context, new File(imgPath));
            }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    fileUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), new File(imgPath).getAbsolutePath(), "pangu", null));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                fileUri = Uri.fromFile(new File(imgPath));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            intent.setClassName(pacStr, actStr);
            // This intent carries no NEW_TASK flag, so context must be an Activity for
            // startActivity to succeed.
            context.startActivity(Intent.createChooser(intent, "Select"));
        }else{
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareForWechatText(Context context, String shareText) {
        String pacStr = "com.tencent.mm";
        String actStr = "com.tencent.mm.ui.tools.ShareImgUI";
        if(checkPackInfo(context, pacStr)) {
            Intent shareIntent = new Intent();
            shareIntent.setType("text/plain");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
            shareIntent.setClassName(pacStr, actStr);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }else{
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only whether a PackageInfo came back is used; the activities that GET_ACTIVITIES adds are
     * ignored.
     */
    public static boolean checkPackInfo(Context context, String packname)
    {
        PackageInfo packageInfo = null;
        try{
            // The method returns false only on NameNotFoundException. On Android 11+, a package not
            // visible to this app is reported as not found.
            packageInfo = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_ACTIVITIES);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
