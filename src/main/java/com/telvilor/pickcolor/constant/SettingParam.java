/*
 * Keeps three user settings (sensitivity, screen magnifier and image magnifier) in static fields,
 * loads them from Myapp.mSettings in initData and writes each one back under its own key. Until
 * initData runs, the fields hold the same defaults that initData falls back to. The pos methods
 * convert between stored values and integer slider positions.
 */
package com.telvilor.pickcolor.constant;

import com.telvilor.pickcolor.Myapp;

public class SettingParam {
    public static final String KEY_SENSITIVITY="sensitivity_key";
    public static final String KEY_SCREENMAGNIFIER="screenmagnifier_key";
    public static final String KEY_IMAGEMAGNIFIER = "imagemagnifier_key";

    public static int sensitivity = 1000;
    public static float screenMagnifier = 2.0f;

    public static float imageMagnifier = 2.5f;

    public static void initData(){
        SettingParam.sensitivity = Myapp.mSettings.getInt(KEY_SENSITIVITY,1000);
        SettingParam.screenMagnifier = Myapp.mSettings.getFloat(KEY_SCREENMAGNIFIER,2.0f);
        SettingParam.imageMagnifier = Myapp.mSettings.getFloat(KEY_IMAGEMAGNIFIER,2.5f);
    }

    /**
     * Each save method commits only its own key, so a changed field that is not saved keeps its
     * old stored value.
     */
    public static void saveSen(){
        Myapp.mSettings.edit().putInt(KEY_SENSITIVITY,sensitivity).commit();
    }

    public static void saveScreen(){
        Myapp.mSettings.edit().putFloat(KEY_SCREENMAGNIFIER,screenMagnifier).commit();
    }

    public static void saveImage(){
        Myapp.mSettings.edit().putFloat(KEY_IMAGEMAGNIFIER,imageMagnifier).commit();
    }

    /**
     * Integer division drops the remainder: 1050 gives position 10, and pos2Sen(10) gives back
     * 1000, not 1050.
     */
    public static int sen2Pos(){
        return sensitivity/100;
    }

    public static int pos2Sen(int pos){
        return pos*100;
    }

    /**
     * Gives the slider position for a magnifier factor: 2.0 becomes (2.0-0.5)*10 = 15, and
     * pos2Screen(15) returns 2.0. It rounds, because a truncating cast turns float values such
     * as 1.8f (1.7999999) into the position below (12 instead of 13).
     */
    public static int screen2Pos(float data){
        return (int)Math.round((data-0.5)*10);
    }

    public static float pos2Screen(int pos){
        // Position 0 maps to 0.5, and each step adds 0.1.
        return pos*1.0f/10+0.5f;
    }
}
