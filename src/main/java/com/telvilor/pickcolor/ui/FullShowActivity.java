/*
 * Fills the screen with one color passed in the intent and offers three display modes, which a tap
 * on the image cycles through, while the close button finishes the activity. showMode is the
 * shared state: onClick advances it and setImageViewBg redraws from it. Mode 0 tints a picture
 * through a color matrix, mode 1 shows a second picture, and mode 2 shows a transparent image over
 * a plain background of the color.
 */
package com.telvilor.pickcolor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;

/**
 * 全屏显示
 */
public class FullShowActivity extends BaseActivity implements View.OnClickListener {


    public static final String FULL_SHOW_KEY = "full_show_key";
    ImageView fullshow_bg;
    ImageView fullshow_close;
    int color;
    int showMode = 0;// 0:colorFilter, 1:图1， 2：图2+背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullshow_layout);
        // With the extra missing, color is 0, which is fully transparent black.
        color = getIntent().getIntExtra(FULL_SHOW_KEY, 0);// 屏幕全屏显示的颜色

        initView();

        Toast.makeText(this, R.string.click_screen_toast, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        fullshow_bg = (ImageView) findViewById(R.id.fullshow_bg);
        //点击 背景图片 切换模式：0，1，2
        fullshow_bg.setOnClickListener(this);
        // Draws the initial mode 0 as soon as the view is found.
        setImageViewBg();


        fullshow_close = (ImageView) findViewById(R.id.fullshow_close);// 关闭按钮
        fullshow_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fullshow_bg:
                // 点击背景图3种模式循环切换
                ++showMode;
                if (showMode > 2) {
                    showMode = 0;
                }
                setImageViewBg();
                break;
            case R.id.fullshow_close:
                finish();
                break;
        }
    }

    /**
     * 设置背景图片和 colorFilter
     */
    private void setImageViewBg() {

        if (showMode == 0){// 模式0 colorFilter
            fullshow_bg.setImageResource(R.drawable.abrazine_bg);
            setMyColorFilter(fullshow_bg, color);
        } else if (showMode == 1) {// 模式1：图1

            // The color filter set in mode 0 is not cleared here, so picture 1 is drawn with the
            // same tint, and any background color left by mode 2 also stays set behind it.
            fullshow_bg.setImageResource(R.drawable.abrazine_bg1);

        } else {// 模式2：图2 + color
            fullshow_bg.setImageResource(R.drawable.icon_transparent);
            // The filter is cleared so that the background color shows through the transparent
            // image unchanged.
            fullshow_bg.setColorFilter(null);
            fullshow_bg.setBackgroundColor(color);

        }
    }

    // 给颜色加的ColorFilter
    private void setMyColorFilter(ImageView iv, int color) {
        // Each channel is scaled by the target's share of 255. For example, 0xFF8040C0 gives R =
        // 128/255 ≈ 0.50, G = 64/255 ≈ 0.25 and B = 192/255 ≈ 0.75, so a white pixel becomes (128,
        // 64, 192) and darker pixels shrink in proportion, while alpha is kept.
        float R = Color.red(color) * 1.0f / 255;
        float G = Color.green(color) * 1.0f / 255;
        float B = Color.blue(color) * 1.0f / 255;

        float[] matrixItems = {
                R, 0, 0, 0, 0,//r
                0, G, 0, 0, 0,//g
                0, 0, B, 0, 0,//b
                0, 0, 0, 1, 0//a
        };

        ColorMatrix colorMatrix = new ColorMatrix(matrixItems);
        iv.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Builds a new ARGB_8888 bitmap that keeps each pixel's alpha but sets its RGB to the target
     * color. The result is a flat silhouette of the original's shape, unlike the matrix filter,
     * which scales the existing shading.
     */
    private Bitmap createImage(Bitmap oldBmp, int targetColor) {// 因为算法比较耗性能。所以用颜色滤镜比较好
        int colors[] = new int[oldBmp.getWidth() * oldBmp.getHeight()];
        oldBmp.getPixels(colors, 0, oldBmp.getWidth(), 0, 0,
                oldBmp.getWidth(), oldBmp.getHeight());
        int[] newArray = new int[colors.length];

        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            int A = Color.alpha(color);
            int R = Color.red(targetColor);
            int G = Color.green(targetColor);
            int B = Color.blue(targetColor);
            newArray[i] = Color.argb(A, R, G, B);
        }
        return Bitmap.createBitmap(newArray,
                oldBmp.getWidth(), oldBmp.getHeight(),
                Bitmap.Config.ARGB_8888);
    }
}
