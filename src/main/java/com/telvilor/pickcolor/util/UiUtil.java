/*
 * Static, stateless helpers used across the screens. They cover empty checks, dp/sp/px conversion,
 * bitmap creation and capture, saving a share image, MediaStore URIs, clipboard, date text,
 * install-age checks and in-text links to the agreement pages. Most take a Context and hold
 * nothing between calls. isMoreTwoDay instead reads Myapp.mContext, which must be set first.
 */
package com.telvilor.pickcolor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.ad.AdChangeFileUtil;
import com.telvilor.pickcolor.ui.SimpleWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: strings, sizes, bitmaps, files and the clipboard.
 */
public class UiUtil {

    public static final String USER_AGREEMENT_URL = "http://docs.example/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "http://docs.example/privacy_policy.html";
    /**
     * 2 days as milliseconds: 172,800,000.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    /**
     * Whitespace counts as content.
     */
    public static boolean isStringNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListNull(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * A recycled bitmap counts as absent, since its pixels can no longer be read or drawn.
     */
    public static boolean isBitmapNotNull(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Does nothing for null or already recycled bitmaps, so calling it twice is harmless.
     */
    public static void clearBmp(Bitmap bitmap) {
        if (isBitmapNotNull(bitmap)) {
            bitmap.recycle();
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 120 dp at density 2.75 gives 330 + 0.5,
        // so 330 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Example: 100 px at density 3 is 33.33 + 0.5, so 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's dimens; 0 when the platform has none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Width of the view measured with no bounds, so it works before the view is laid out.
     */
    public static int getWidth(View view) {
        // UNSPECIFIED lets the view report the width it wants; parent constraints such as
        // match_parent play no part.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static String getSdPath(Context context) {
        return AdChangeFileUtil.getSdPath(context);
    }

    /**
     * A white ARGB_8888 bitmap, the blank canvas DrawView starts from.
     */
    public static Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white here.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /**
     * Decodes the file at path; null when it can't.
     */
    public static Bitmap getBitmap(String path) {
        if (isStringNull(path)) {
            return null;
        }
        // decodeFile gives null for a missing or undecodable file and decodes at full size.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws a laid-out view into a new bitmap of its size.
     */
    public static Bitmap getViewImg(View view) {
        // Before layout the size is 0, and createBitmap throws on a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to pickcolor/share/shareimg.jpg under the storage root and returns
     * that path; null when there is no bitmap or the write fails.
     */
    public static String saveColorBitmap(Context context, Bitmap bitmap) {
        if (!isBitmapNotNull(bitmap)) {
            return null;
        }
        // Fixed name, so each save overwrites the previous share image.
        File file = new File(getSdPath(context) + "/pickcolor/share/shareimg.jpg");
        // The result is ignored; if the directory can't be made, FileOutputStream throws and null
        // is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void copyContentToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "color" is only the clip's label; the copied content is the plain text.
        cm.setPrimaryClip(ClipData.newPlainText("color", content));
    }

    public static String formatDate(long time) {
        // A new formatter for every call, so concurrent callers never share one; SimpleDateFormat
        // isn't thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The MediaStore content URI of an image file, inserting the file when MediaStore has none;
     * the app's FileProvider URI where MediaStore refuses the insert.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches on the exact absolute path stored in the DATA column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        try {
            // insert can also return null without throwing, and that null is returned as is.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // Newer media stores refuse entries given by file path: share through the FileProvider.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the application, "" when absent.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Read as Object because a numeric meta-data value comes back as a number, not a
                // string; toString covers both.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True once more than two days have passed since first install; false if the package lookup
     * fails.
     */
    public static boolean isMoreTwoDay() {
        try {
            long firstInstall = Myapp.mContext.getPackageManager()
                    .getPackageInfo(Myapp.mContext.getPackageName(), 0).firstInstallTime;
            // A clock set before the install time makes the difference negative, which gives
            // false.
            return System.currentTimeMillis() - firstInstall > TWO_DAYS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMoreTwoDayForRed() {
        // Same rule as isMoreTwoDay.
        return isMoreTwoDay();
    }

    /**
     * Turns 《用户协议》 and 《隐私政策》 in the text into links that open SimpleWebView.
     */
    public static void setTextClick(final Context context, TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        // Each phrase is linked only at its first occurrence, and a phrase that isn't there is
        // skipped. Both lookups use the unchanged text, so their positions match the spannable.
        setLink(context, spannable, text, "《用户协议》", USER_AGREEMENT_URL);
        setLink(context, spannable, text, "《隐私政策》", PRIVACY_POLICY_URL);
        textView.setText(spannable);
        // Without a LinkMovementMethod, the ClickableSpans would get no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void setLink(final Context context, SpannableString spannable, String text, String word, final String url) {
        int start = text.indexOf(word);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
