/*
 * Converts Android color ints to and from hex strings, channel arrays, LAB, HSL, HSV, YUV and
 * CMYK, formats those values as text, and measures how far apart two colors are. Most conversions
 * go through android.graphics.Color or the support ColorUtils; YUV and CMYK are computed here.
 * getColorName, setBgAndText, setColorText and getColorValues build on these. The first picks the
 * nearest named color from ColorConstants.COLOR_NAME by HSV cone distance, and the others print
 * one color in every format through the shared DecimalFormat fields. computeColor only logs four
 * distance measures and their elapsed times.
 */
package com.telvilor.pickcolor.util;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.util.Log;
import android.widget.TextView;

import com.telvilor.pickcolor.constant.ColorConstants;

import java.text.DecimalFormat;

public class ColorUtil {
    /**
     * Shared formatters: df prints at most two decimals and doubleDF three, dropping trailing
     * zeros, so 0.5 prints as 0.5 and 1.0 as 1. The decimal separator follows the default locale.
     */
    static DecimalFormat df = new DecimalFormat("#.##");
    static DecimalFormat doubleDF = new DecimalFormat("#.###");


    private static final double angle = 30; // in degrees
    private static final double R = 100;

    /**
     * Cone dimensions for distanceOf: h = cos 30° × 100 ≈ 86.6 is the height between the white
     * point and the black apex, and r = sin 30° × 100 = 50 is the radius of the fully saturated,
     * full-value rim.
     */
    private static final double h = Math.cos(Math.PI / 6) * R;
    private static final double r = Math.sin(Math.PI / 6) * R;

    /**
     * 将color值 转化为 AARRGGBB格式颜色
     *
     * @param color
     * @return
     */
    public static String color2ARGB_HEX(int color) {
        // Integer.toHexString gives one digit for channels below 16, so each is left-padded to
        // two. For 0xFF0A0B0C the parts become FF, 0A, 0B and 0C, and the result is #FF0A0B0C.
        String A = Integer.toHexString(Color.alpha(color)).toUpperCase();
        String R = Integer.toHexString(Color.red(color)).toUpperCase();
        String G = Integer.toHexString(Color.green(color)).toUpperCase();
        String B = Integer.toHexString(Color.blue(color)).toUpperCase();
        if (A.length() == 1) {
            A = "0" + A;
        }
        if (R.length() == 1) {
            R = "0" + R;
        }
        if (G.length() == 1) {
            G = "0" + G;
        }
        if (B.length() == 1) {
            B = "0" + B;
        }
        return "#" + A + R + G + B;
    }

    /**
     * 将color值 转化为 AARRGGBB格式颜色
     *
     * @param color
     * @return
     */
    public static String color2ARGB_HEX1(int color) {
        // Same padding as color2ARGB_HEX but without the leading #, e.g. FF0A0B0C.
        String A = Integer.toHexString(Color.alpha(color)).toUpperCase();
        String R = Integer.toHexString(Color.red(color)).toUpperCase();
        String G = Integer.toHexString(Color.green(color)).toUpperCase();
        String B = Integer.toHexString(Color.blue(color)).toUpperCase();
        if (A.length() == 1) {
            A = "0" + A;
        }
        if (R.length() == 1) {
            R = "0" + R;
        }
        if (G.length() == 1) {
            G = "0" + G;
        }
        if (B.length() == 1) {
            B = "0" + B;
        }
        return A + R + G + B;
    }

    /**
     * 将color值 转化为 RRGGBB格式颜色
     *
     * @param color
     * @return
     */
    public static String color2RGB_HEX(int color) {
        // Alpha is dropped: 0x800A0B0C and 0xFF0A0B0C both give #0A0B0C.
        String R = Integer.toHexString(Color.red(color)).toUpperCase();
        String G = Integer.toHexString(Color.green(color)).toUpperCase();
        String B = Integer.toHexString(Color.blue(color)).toUpperCase();
        if (R.length() == 1) {
            R = "0" + R;
        }
        if (G.length() == 1) {
            G = "0" + G;
        }
        if (B.length() == 1) {
            B = "0" + B;
        }
        return "#" + R + G + B;
    }

    /**
     * 将color值 转化为 RRGGBB格式颜色
     *
     * @param color
     * @return
     */
    public static String color2RGB_HEX1(int color) {
        String R = Integer.toHexString(Color.red(color)).toUpperCase();
        String G = Integer.toHexString(Color.green(color)).toUpperCase();
        String B = Integer.toHexString(Color.blue(color)).toUpperCase();
        if (R.length() == 1) {
            R = "0" + R;
        }
        if (G.length() == 1) {
            G = "0" + G;
        }
        if (B.length() == 1) {
            B = "0" + B;
        }
        return R + G + B;
    }

    /**
     * 将十六进制颜色转换为 color整型值。
     * 支持AARRGGBB格式颜色和RRGGBB格式颜色。(以#开始，或不以#开始)
     *
     * @param argb
     * @return
     */
    public static int hex2Color(String argb) throws IllegalArgumentException {
        // Adds # when it is missing, so AARRGGBB and RRGGBB input, with or without #, both reach
        // Color.parseColor. A null argb throws NullPointerException at startsWith.
        String hex = argb;
        if (!argb.startsWith("#")) {
            hex = "#" + argb;
        }
        int color = 0;
        // Parse failures are printed and swallowed, so invalid input returns 0, the same int as
        // transparent black #00000000.
        try {
            color = Color.parseColor(hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * color值 转为RGB数组
     *
     * @param color
     * @return
     */
    public static int[] color2RGB(int color) {
        int[] RGB = new int[]{Color.red(color), Color.green(color), Color.blue(color)};
        return RGB;
    }

    /**
     * color值 转为ARGB数组
     *
     * @param color
     * @return
     */
    public static int[] color2ARGB(int color) {
        int[] ARGB = new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        return ARGB;
    }

    /**
     * RGB数组 转为 color
     *
     * @param rgb
     * @return
     */
    public static int rgb2Color(int[] rgb) {
        // Only the first three elements are read, and fewer than three throws
        // ArrayIndexOutOfBoundsException. The result is always opaque.
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * ARGB数组 转为 color
     *
     * @param argb
     * @return
     */
    public static int argb2Color(int[] argb) {
        return Color.argb(argb[0], argb[1], argb[2], argb[3]);
    }

    /**
     * color值转换为LAB
     *
     * @param color
     * @return
     */
    public static double[] color2LAB(int color) {
        double[] LAB = new double[3];
        // ColorUtils fills the new array with L from 0 to 100 and signed a and b.
        ColorUtils.colorToLAB(color, LAB);
        return LAB;
    }

    /**
     * LAB转换成color
     *
     * @param lab
     * @return
     */
    public static int lab2Color(float[] lab) {
        // Widens the float L, a and b to double and converts them through ColorUtils.LABToColor.
        return lab2Color(lab[0], lab[1], lab[2]);
    }

    public static int lab2Color(double l, double a, double b) {
        return ColorUtils.LABToColor(l, a, b);
    }

    /**
     * 与  hsl2Color 相反
     *
     * @param color
     * @return
     */
    public static float[] color2HSL(int color) {
        float[] HSL = new float[3];
        // HSL comes back as hue 0–360 with saturation and lightness 0–1.
        ColorUtils.colorToHSL(color, HSL);
        return HSL;
    }

    /**
     * 与 color2HSL 相反
     *
     * @param hsl
     * @return
     */
    public static int hsl2Color(float[] hsl) {
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * 与  hsv2Color 相反
     *
     * @param color
     * @return
     */
    public static float[] color2HSV(int color) {
        float[] HSV = new float[3];
        // HSV comes back as hue 0–360 with saturation and value 0–1, the ranges distanceOf
        // expects.
        Color.colorToHSV(color, HSV);
        return HSV;
    }

    /**
     * 与 color2HSV 相反
     *
     * @param hsv
     * @return
     */
    public static int hsv2Color(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /**
     * color转 yuv
     *
     * @param color
     * @return
     */
    public static float[] color2YUV(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Alpha is ignored. The U and V weights each sum to zero and the Y weights to one, so any
        // grey gives Y equal to its channel and U = V = 0, and white gives 255, 0, 0. Pure blue
        // (0, 0, 255) gives Y ≈ 29.07, U ≈ 111.18 and V = −25.5.
        float Y = 0.299f * r + 0.587f * g + 0.114f * b;
        float U = -0.147f * r - 0.289f * g + 0.436f * b;
        float V = 0.615f * r - 0.515f * g - 0.1f * b;

        return new float[]{Y, U, V};
    }

    /**
     * yuv 转 rgb
     *
     * @param yuv
     * @return
     */
    public static int[] yuv2RGB(float[] yuv) {
        // Applies the inverse weights of color2YUV. The casts truncate toward zero and nothing
        // limits the results to 0–255. The grey 128, 0, 0 returns 128, 128, 128.
        int r = (int) (yuv[0] + 1.14 * yuv[2]);
        int g = (int) (yuv[0] - 0.39 * yuv[1] - 0.58 * yuv[2]);
        int b = (int) (yuv[0] + 2.03 * yuv[1]);
        return new int[]{r, g, b};
    }


    /**
     * yuv 转 color
     *
     * @param yuv
     * @return
     */
    public static int yuv2Color(float[] yuv) {
        // Same arithmetic as yuv2RGB, packed by Color.rgb into an opaque color. Each component
        // must land in 0–255 for Color.rgb to keep it in its own byte.
        int r = (int) (yuv[0] + 1.14 * yuv[2]);
        int g = (int) (yuv[0] - 0.39 * yuv[1] - 0.58 * yuv[2]);
        int b = (int) (yuv[0] + 2.03 * yuv[1]);
        return Color.rgb(r, g, b);
    }

    /**
     * cmyk 转 rgb
     * cmyk[0]/C:[0,1]&[0,100],cmyk[1]/M:[0,1]&[0,100],cmyk[2]/Y：[0,1]&[0,100],cmyk[3]/K：[0,1]&[0,100]
     *
     * @param cmyk
     * @return
     */
    public static int[] cmyk2RGB(float[] cmyk) {
        // Takes fractions 0–1, as color2CMYK returns, and scales them to the 0–100 scale that the
        // four-argument form uses.
        return cmyk2RGB(cmyk[0] * 100, cmyk[1] * 100, cmyk[2] * 100, cmyk[3] * 100);
    }

    /**
     * cmyk 转 rgb,cmyk:[0,100]
     *
     * @param C
     * @param M
     * @param Y
     * @param K
     * @return
     */
    public static int[] cmyk2RGB(float C, float M, float Y, float K) {
        // Each channel is 255 × (100 − ink) × (100 − K) / 10000, truncated. C 0, M 100, Y 100, K 0
        // gives 255, 0, 0, and C 0 with K 50 gives 127.5, cut to 127.
        int[] rgb = new int[]{(int) (255 * (100 - C) * (100 - K) / 10000), (int) (255 * (100 - M) * (100 - K) / 10000), (int) (255 * (100 - Y) * (100 - K) / 10000)};
        return rgb;
    }

    /**
     * cmyk 转 color
     * cmyk[0]/C:[0,1]&[0,100],cmyk[1]/M:[0,1]&[0,100],cmyk[2]/Y：[0,1]&[0,100],cmyk[3]/K：[0,1]&[0,100]
     * float[] cmyk = new float[]{C,M,Y,K} ;
     *
     * @param cmyk
     * @return
     */
    public static int cmyk2ColorX100(float[] cmyk) {
        // Same scaling as cmyk2RGB(float[]): fractions 0–1 are multiplied by 100 before the
        // four-argument cmyk2Color.
        return cmyk2Color(cmyk[0] * 100, cmyk[1] * 100, cmyk[2] * 100, cmyk[3] * 100);
    }

    /**
     * cmyk 转 color,cmyk:[0,100]
     * float[] cmyk = new float[]{C,M,Y,K} ;
     *
     * @param cmyk
     * @return
     */
    public static int cmyk2Color(float[] cmyk) {
        // Unlike cmyk2ColorX100, passes the values unchanged, so this array must already be on the
        // 0–100 scale.
        return cmyk2Color(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
    }

    /**
     * cmyk 转 color
     * cmyk:[0,100]
     *
     * @param C
     * @param M
     * @param Y
     * @param K
     * @return
     */
    public static int cmyk2Color(float C, float M, float Y, float K) {
        // Same formula as cmyk2RGB, then packed by Color.rgb into an opaque color; 0, 0, 0, 100
        // gives black.
        int red = (int) (255 * (100 - C) * (100 - K) / 10000);
        int green = (int) (255 * (100 - M) * (100 - K) / 10000);
        int blue = (int) (255 * (100 - Y) * (100 - K) / 10000);
        int color = Color.rgb(red, green, blue);
        return color;
    }

    /**
     * Color 值转cmyk数组
     *
     * @param color
     * @return float[] cmyk = new float[]{C,M,Y,K} , cmyk[0-3] : [0,1]
     */
    public static float[] color2CMYK(int color) {
        float[] cmyk = new float[4];
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Inverting the channels turns them into ink amounts, and K is the smallest of them, which
        // is 255 minus the brightest channel.
        float red = 255 - r;
        float green = 255 - g;
        float blue = 255 - b;
        float k = min(red, green, blue);

        // Rescales the remaining ink by 255 − K, so C, M and Y are measured against what black
        // leaves. For (255, 128, 0) the inverted values are 0, 127 and 255, K is 0, and C, M, Y
        // stay 0, 127, 255.
        if (k < 255) {
            red = (red - k) / (255 - k) * 255;
            green = (green - k) / (255 - k) * 255;
            blue = (blue - k) / (255 - k) * 255;
        } else {
            // pure black: avoid dividing by zero
            red = 0;
            green = 0;
            blue = 0;
        }

        // Output is fractions 0–1, e.g. 0, ≈0.498, 1, 0 for the orange above. Pure black gives 0,
        // 0, 0, 1.
        cmyk[0] = red / 255;
        cmyk[1] = green / 255;
        cmyk[2] = blue / 255;
        cmyk[3] = k / 255;
        return cmyk;
    }

    public static float min(float a, float b, float c) {
        float min = a;
        if (b < min) {
            min = b;
        }
        if (c < min) {
            min = c;
        }
        return min;
    }

    /**
     * Joins with ", " and adds no trailing separator; an empty array gives an empty string.
     */
    public static String intArray2String(int[] array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            stringBuffer.append(array[i]);
            if (i < array.length - 1) {
                stringBuffer.append(", ");
            }
        }
        return stringBuffer.toString();
    }

    public static String floatArray2String(float[] array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // Each value goes through df, so 0.333 prints as 0.33.
            stringBuffer.append(df.format(array[i]));
            if (i < array.length - 1) {
                stringBuffer.append(", ");
            }
        }
        return stringBuffer.toString();
    }

    public static String cmyk2String(float[] array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // CMYK fractions from color2CMYK are multiplied by 100 so they print as percentages,
            // e.g. 0.498 as 49.8.
            stringBuffer.append(df.format(array[i] * 100));
            if (i < array.length - 1) {
                stringBuffer.append(", ");
            }
        }
        return stringBuffer.toString();
    }

    public static String doubleArray2String(double[] array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // Uses the three-decimal doubleDF; setBgAndText, setColorText and getColorValues use
            // it for LAB values.
            stringBuffer.append(doubleDF.format(array[i]));
            if (i < array.length - 1) {
                stringBuffer.append(", ");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 设置颜色 (设置背景,文本)
     *
     * @param color
     * @param text1
     * @param text2
     * @param colorName
     */
    public static void setBgAndText(int color, TextView text1, TextView text2, TextView colorName) {
        colorName.setText(getColorName(color));
        text1.setBackgroundColor(color);
        text2.setBackgroundColor(color);
        float[] hsv = ColorUtil.color2HSV(color);
        int a = Color.alpha(color);
        // Text turns black on bright colors (value at least 0.6) and on mostly transparent ones
        // (alpha under 60), and white otherwise. Navy 0xFF000080 has value ≈ 0.5 and alpha 255, so
        // it gets white text.
        if (hsv[2] >= 0.6 || a < 60) {
            text1.setTextColor(Color.BLACK);
            text2.setTextColor(Color.BLACK);
        } else {
            text1.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
        }
        // DEC prints the signed int, so opaque colors, whose alpha sets the top bit, show as
        // negative: opaque white is −1.
        String str_dec = "DEC：" + color;
        String str_rgb = "ARGB：" + intArray2String(ColorUtil.color2ARGB(color));
        String str_hex = "HEX：" + ColorUtil.color2ARGB_HEX(color);
        String str_cmyk = "CMYK：" + cmyk2String(ColorUtil.color2CMYK(color));
        text1.setText(str_dec + "\n" + str_hex + "\n" + str_rgb + "\n" + str_cmyk);

        String str_lab = "LAB：" + doubleArray2String(ColorUtil.color2LAB(color));
        String str_hsv = "HSV：" + floatArray2String(hsv);
        String str_hsl = "HSL：" + floatArray2String(ColorUtil.color2HSL(color));
        String str_yuv = "YUV：" + floatArray2String(ColorUtil.color2YUV(color));
        text2.setText(str_lab + "\n" + str_hsv + "\n" + str_hsl + "\n" + str_yuv);
    }

    /**
     * Writes the same labelled text as setBgAndText into the same views but leaves the background
     * and text colors unchanged.
     */
    public static void setColorText(int color, TextView text1, TextView text2, TextView colorName) {
        colorName.setText(getColorName(color));
        String str_dec = "DEC：" + color;
        String str_rgb = "ARGB：" + intArray2String(ColorUtil.color2ARGB(color));
        String str_hex = "HEX：" + ColorUtil.color2ARGB_HEX(color);
        String str_cmyk = "CMYK：" + cmyk2String(ColorUtil.color2CMYK(color));
        text1.setText(str_dec + "\n" + str_hex + "\n" + str_rgb + "\n" + str_cmyk);

        String str_lab = "LAB：" + doubleArray2String(ColorUtil.color2LAB(color));
        String str_hsv = "HSV：" + floatArray2String(ColorUtil.color2HSV(color));
        String str_hsl = "HSL：" + floatArray2String(ColorUtil.color2HSL(color));
        String str_yuv = "YUV：" + floatArray2String(ColorUtil.color2YUV(color));
        text2.setText(str_lab + "\n" + str_hsv + "\n" + str_hsl + "\n" + str_yuv);
    }

    /**
     * Builds the share and copy text: the color name, then DEC, ARGB, HEX, CMYK, LAB, HSV, HSL and
     * YUV lines in the number formats setBgAndText uses (here ARGB comes before HEX), separated by
     * newlines with none after YUV.
     */
    public static String getColorValues(int color) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(getColorName(color));
        stringBuffer.append("\n");

        stringBuffer.append("DEC：");
        stringBuffer.append(color);
        stringBuffer.append("\n");

        stringBuffer.append("ARGB：");
        stringBuffer.append(intArray2String(color2ARGB(color)));
        stringBuffer.append("\n");

        stringBuffer.append("HEX：");
        stringBuffer.append(color2ARGB_HEX(color));
        stringBuffer.append("\n");

        stringBuffer.append("CMYK：");
        stringBuffer.append(cmyk2String(color2CMYK(color)));
        stringBuffer.append("\n");

        stringBuffer.append("LAB：");
        stringBuffer.append(doubleArray2String(color2LAB(color)));
        stringBuffer.append("\n");

        stringBuffer.append("HSV：");
        stringBuffer.append(floatArray2String(color2HSV(color)));
        stringBuffer.append("\n");

        stringBuffer.append("HSL：");
        stringBuffer.append(floatArray2String(color2HSL(color)));
        stringBuffer.append("\n");

        stringBuffer.append("YUV：");
        stringBuffer.append(floatArray2String(color2YUV(color)));

        return stringBuffer.toString();
    }

    /**
     * 色差测试
     *
     * @param color1
     * @param color2
     */
    public static void computeColor(int color1, int color2) {
        Log.i("xcf", "color1:" + color1 + ",color2:" + color2);
        // Each timing starts before the converted arguments are built, so the logged milliseconds
        // include the HSV or LAB conversions and the string building as well as the distance
        // itself.
        long time = System.currentTimeMillis();
        Log.i("xcf", "------ColorComp-----" + ColorComp(color1, color2));
        Log.i("xcf", "-------ColorComp------" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        Log.i("xcf", "------distanceOf-----" + distanceOf(ColorUtil.color2HSV(color1), ColorUtil.color2HSV(color2)));
        Log.i("xcf", "-------distanceOf------" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        Log.i("xcf", "------CIE_1976-----" + CIE_1976(ColorUtil.color2LAB(color1), ColorUtil.color2LAB(color2)));
        Log.i("xcf", "-------CIE_1976------" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        Log.i("xcf", "------CIE_2000-----" + CIE_2000(ColorUtil.color2LAB(color1), ColorUtil.color2LAB(color2)));
        Log.i("xcf", "-------CIE_2000------" + (System.currentTimeMillis() - time));
    }

    /**
     * 最接近int 对应的颜色名称
     *
     * @param color
     * @return
     */
    public static String getColorName(int color) {
        String[][] temps;
        String[] hexColor = null;
        // The starting distance of 1000 is above any distanceOf result, which cannot exceed about
        // 132 in the 100-unit cone. The first table entry therefore always becomes a match, and an
        // empty COLOR_NAME gives the empty string.
        double distance = 1000;
        float[] hsv = ColorUtil.color2HSV(color);
        for (int j = 0; j < ColorConstants.COLOR_NAME.length; j++) {
            // Each element of COLOR_NAME is cast to String[][]; each row holds a hex string at
            // index 0 and the returned name at index 1.
            temps = (String[][]) ColorConstants.COLOR_NAME[j];
            for (int i = 0; i < temps.length; i++) {
                // Every entry's hex is parsed and converted to HSV again on each call, so the cost
                // grows with the table size.
                double temp = distanceOf(hsv, ColorUtil.color2HSV(ColorUtil.hex2Color(temps[i][0])));
                // The strict comparison keeps the earliest entry when two are equally close.
                if (temp < distance) {
                    distance = temp;
                    hexColor = temps[i];
                }
            }
        }
        return hexColor != null ? hexColor[1] : "";
    }

    //空间距离算法
    public static double ColorComp(int x, int y) {
        // Plain Euclidean distance over red, green and blue, ignoring alpha; black to white gives
        // √(3 × 255²) ≈ 441.67.
        int R_x = Color.red(x) - Color.red(y);
        int G_x = Color.green(x) - Color.green(y);
        int B_x = Color.blue(x) - Color.blue(y);
        return Math.sqrt(R_x * R_x + G_x * G_x + B_x * B_x);
    }


    /**
     * @param hsv1 hsv(0~360,0~1,0~1)
     * @param hsv2 hsv(0~360,0~1,0~1)
     * @return
     */
    public static double distanceOf(float[] hsv1, float[] hsv2) {
        // Places each HSV color in a cone: hue is the angle, the radius is r × V × S and the
        // height is h × (1 − V), so greys lie on the axis and black sits at the apex. Pure red
        // (0°, 1, 1) maps to (50, 0, 0) and pure cyan (180°, 1, 1) to (−50, 0, 0), which are 100
        // apart; black and white are h ≈ 86.6 apart.
        double X1 = r * hsv1[2] * hsv1[1]
                * Math.cos(hsv1[0] / 180 * Math.PI);
        double Y1 = r * hsv1[2] * hsv1[1]
                * Math.sin(hsv1[0] / 180 * Math.PI);
        double Z1 = h * (1 - hsv1[2]);

        double X2 = r * hsv2[2] * hsv2[1]
                * Math.cos(hsv2[0] / 180 * Math.PI);
        double Y2 = r * hsv2[2] * hsv2[1]
                * Math.sin(hsv2[0] / 180 * Math.PI);
        double Z2 = h * (1 - hsv2[2]);

        return Math.sqrt((X2 - X1) * (X2 - X1) + (Y2 - Y1) * (Y2 - Y1)
                + (Z2 - Z1) * (Z2 - Z1));
    }

    /**
     * @param lab1 LAB数据
     * @param lab2 LAB数据
     * @return
     */
    public static double CIE_1976(double[] lab1, double[] lab2) {
        // Euclidean distance in LAB with every difference weighted equally; identical colors give
        // 0.
        double L = Math.abs(lab2[0] - lab1[0]);
        double a = Math.abs(lab2[1] - lab1[1]);
        double b = Math.abs(lab2[2] - lab1[2]);

        double E = Math.sqrt(Math.pow(L, 2) + Math.pow(a, 2) + Math.pow(b, 2));

        return E;
    }

    /**
     * @param lab1 LAB数据
     * @param lab2 LAB数据
     * @return
     */
    public static double CIE_2000(double[] lab1, double[] lab2) {
        double L_1 = lab1[0];
        // C_avg is the mean chroma before adjustment. G approaches 0.5 for near-grey pairs and 0
        // for highly chromatic ones, and it scales only the a axis of both colors.
        double C_avg = (Math.sqrt((lab1[1] * lab1[1]) + (lab1[2] * lab1[2])) + Math.sqrt((lab2[1] * lab2[1]) + (lab2[2] * lab2[2]))) / 2;
        double G = 0.5 * (1 - Math.sqrt((Math.pow(C_avg, 7)) / (Math.pow(C_avg, 7) + (Math.pow(25, 7)))));
        double a_1 = (1 + G) * lab1[1];
        double b_1 = lab1[2];
        double C_ab1 = Math.sqrt(Math.pow(a_1, 2) + Math.pow(b_1, 2));
        // Hue angles are in degrees from 0 to 360; a grey, with a and b both 0, gets 0.
        double h_ab1 = (Math.toDegrees(Math.atan2(b_1, a_1)) + 360) % 360;
        double L_2 = lab2[0];
        double a_2 = (1 + G) * lab2[1];
        double b_2 = lab2[2];
        double C_ab2 = Math.sqrt(Math.pow(a_2, 2) + Math.pow(b_2, 2));
        double h_ab2 = (Math.toDegrees(Math.atan2(b_2, a_2)) + 360) % 360;
        double L_diff = Math.abs(L_1 - L_2);
        double C_diff = C_ab2 - C_ab1;
        // The hue difference takes the shorter way round the circle, and keeps its sign for RT.
        double h_diff = h_ab2 - h_ab1;
        // For hues 350 and 10 the raw difference −340 becomes 20.
        if (Math.abs(h_diff) > 180) h_diff -= Math.signum(h_diff) * 360;
        double H_diff = 2 * Math.sqrt(C_ab1 * C_ab2) * Math.sin(Math.toRadians(h_diff / 2));
        double L_avg = (L_1 + L_2) / 2;
        double C_ab_avg = (C_ab1 + C_ab2) / 2;
        double h_ab_avg = (h_ab1 + h_ab2) / 2;
        // When the hues are more than 180 apart, the plain mean points the wrong way and is moved
        // by 180: 350 and 10 average 180, which becomes 0.
        if (Math.abs(h_ab1 - h_ab2) > 180) h_ab_avg += h_ab_avg < 180 ? 180 : -180;
        // T varies with the mean hue and feeds S_H, so hue differences count less where T is
        // large.
        double T = 1 - 0.17 * Math.cos(Math.toRadians(h_ab_avg - 30)) + 0.24 * Math.cos(Math.toRadians(2 * h_ab_avg)) + 0.32 * Math.cos(Math.toRadians((3 * h_ab_avg) + 6)) - 0.2 * Math.cos(Math.toRadians((4 * h_ab_avg) - 63));
        // S_L is 1 at mean lightness 50 and grows toward 0 and 100; L_avg 100 gives 1 + 37.5 /
        // √2520 ≈ 1.747.
        double S_L = 1 + ((0.015 * Math.pow(L_avg - 50, 2.0)) / Math.sqrt(20 + Math.pow(L_avg - 50, 2.0)));
        double S_C = 1 + 0.045 * C_ab_avg;
        double S_H = 1 + 0.015 * C_ab_avg * T;
        double RC = 2 * Math.sqrt((Math.pow(C_avg, 7)) / (Math.pow(C_avg, 7) + (Math.pow(25, 7))));
        // This local angle shadows the field of the same name. It peaks at 30 when the mean hue is
        // 275 and falls off with a width of 25 degrees, so RT matters only for hues near the blue
        // region.
        double angle = 30 * Math.exp(-(Math.pow((h_ab_avg - 275) / 25, 2.0)));
        double RT = -Math.sin(Math.toRadians(2 * angle)) * RC;
        // K_L, K_C and K_H are the parametric weights, all 1 here, so no term is emphasised.
        double K_L = 1;
        double K_C = 1;
        double K_H = 1;
        // Sums the weighted squares plus the RT cross term of chroma and hue; equal inputs give 0.
        double E = Math.sqrt(Math.pow(L_diff / (K_L * S_L), 2) + Math.pow(C_diff / (K_C * S_C), 2) + Math.pow(H_diff / (K_H * S_H), 2) + (C_diff / (K_C * S_C)) * RT * (H_diff / (K_H * S_H)));

        return E;
    }


}
