/*
 * Binds share, image-share, copy and save buttons to one stored color int. Every listener reads
 * the color field when it is clicked, so calling refreshColor after wiring changes what later
 * clicks share, copy or save. Text actions build a string with ColorUtil and either copy it or
 * pass it to systemShare. Image actions render a view to a bitmap through UiUtil, save it, and
 * pass the saved path to systemShare, which opens the system share chooser from the Activity that
 * the context must be.
 */
package com.telvilor.pickcolor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.R;

import java.io.File;

public class ColorShareCopyUtil {

    /**
     * Request code given to startActivityForResult, so the hosting Activity gets the chooser's
     * result in onActivityResult under 1.
     */
    private final int SHARE_REQUEST_CODE = 1;

    private int color;

    /**
     * Leaves color at 0, which is fully transparent black, until refreshColor sets it.
     */
    public ColorShareCopyUtil() {

    }

    public ColorShareCopyUtil(int color) {
        this.color = color;
    }

    /**
     * 刷新最新的颜色
     *
     * @param color
     */
    public void refreshColor(int color) {
        this.color = color;
    }

    /**
     * Finds the three buttons by id inside root. text1 and text2 are read at click time, so their
     * current text, placed after the color name, is what gets shared or copied.
     */
    public void initShareCopyView(final Context context, View root, final View text_root, final TextView text1, final TextView text2) {
        ImageView share_text = (ImageView) root.findViewById(R.id.share_text);
        ImageView share_img = (ImageView) root.findViewById(R.id.share_img);
        ImageView copy_text = (ImageView) root.findViewById(R.id.copy_text);
        share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemShare(context, null, ColorUtil.getColorName(color) + "\n" + text1.getText() + "\n" + text2.getText());
            }
        });
        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders text_root as it looks at click time into a bitmap, saves it, and shares
                // the returned path with empty text.
                String img_path = UiUtil.saveColorBitmap(context, UiUtil.getViewImg(text_root));
                systemShare(context, img_path, "");
            }
        });
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.copyContentToClipboard(context, ColorUtil.getColorName(color) + "\n" + text1.getText() + "\n" + text2.getText());
                Toast.makeText(context, R.string.copy_to_clip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void systemShare(Context context, String img_path, String text) {
        // 由文件得到uri
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        if (UiUtil.isStringNull(img_path)) {// 文字
            imageIntent.setType("text/*");
            imageIntent.putExtra(Intent.EXTRA_TEXT, text);
        } else {// 图片
            imageIntent.setType("image/*");
            Uri shareUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(context,
                        context.getPackageName()+".fileprovider",
                        new File(img_path));
            } else {
                shareUri = Uri.fromFile(new File(img_path));
            }
            imageIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        }
        ((Activity) context).startActivityForResult(Intent.createChooser(imageIntent, "分享到"), SHARE_REQUEST_CODE);
    }

    /**
     * Color-list variant: the text actions use ColorUtil.getColorValues, which lists every format,
     * instead of text views, and a fourth button saves the color.
     */
    public void initShareCopyViewForColorList(final Context context, ImageView share_text, ImageView share_img, ImageView copy_text, ImageView save_color, final View text_root) {
        share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemShare(context, null, ColorUtil.getColorValues(color));
            }
        });
        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img_path = UiUtil.saveColorBitmap(context, UiUtil.getViewImg(text_root));
                systemShare(context, img_path, "");
            }
        });
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.copyContentToClipboard(context, ColorUtil.getColorValues(color));
                Toast.makeText(context, R.string.copy_to_clip, Toast.LENGTH_SHORT).show();
            }
        });
        save_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the color with the current time in milliseconds and picks the toast from
                // the returned flag.
                boolean isSaved = SaveColorUtil.get().saveColor(color, System.currentTimeMillis());
                if (isSaved) {
                    Toast.makeText(context, R.string.save_color_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.save_color_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
