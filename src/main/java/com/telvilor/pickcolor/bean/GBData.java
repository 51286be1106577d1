/*
 * Keeps one cached screen Bitmap, filled from the shared ImageReader, and reads picked pixels and
 * zoom squares out of it. Only refresh or getColorOld fill the cache. refresh copies the latest
 * frame after a 100 ms delay while the moving view is transparent, and getColor only reads the
 * cache, returning white while UiUtil.isBitmapNotNull rejects it. getColorOld pulls a frame on
 * every call and falls back to the cache when no new frame is ready. reader, bitmap and the last
 * frame size are static, so all callers share them.
 */
package com.telvilor.pickcolor.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;
import android.view.View;

import com.telvilor.pickcolor.screenpick.PathView;
import com.telvilor.pickcolor.util.UiUtil;

import java.nio.ByteBuffer;

/**
 * Description: 颜色操作工具类
 */
public class GBData {
    private static final String TAG = "GBData";
    public static ImageReader reader;
    private static Bitmap bitmap;
    private static int oldwidth,oldheight;
    public static int getColor(final View moveView, PathView screen_zoom, int x, int y){
        int color = Color.WHITE;
        if (UiUtil.isBitmapNotNull(bitmap)){
            // Clamps the point into the bitmap so getPixel stays in range; for example, x = -5
            // becomes 0.
            if (x<0) x = 0;
            if (x>bitmap.getWidth() -1) x = bitmap.getWidth()-1;
            if (y<0) y = 0;
            if (y>bitmap.getHeight()-1) y = bitmap.getHeight()-1;
            if (bitmap != null){
                color = bitmap.getPixel(x,y);
                // Crops a RADIUS-wide square centred on the point. clipBitmap trims it at the
                // edges, so near a border the zoom view gets a smaller piece.
                Bitmap tempBit = clipBitmap(bitmap,x-PathView.RADIUS/2,y-PathView.RADIUS/2,x+PathView.RADIUS/2,y+PathView.RADIUS/2);
                screen_zoom.setBitmap(tempBit,x,y);
            }else{
                refresh(moveView);
            }
        }
        return color;
    }
    /**
     * 裁剪图片的
     * @param x0 裁剪方块的左边x
     * @param y0 裁剪方块的上边y
     * @param x1 裁剪方块的右边x
     * @param y1 裁剪方块的下边y
     * @return 裁剪后的方块
     */
    private static Bitmap clipBitmap(Bitmap bitmap, int x0, int y0, int x1, int y1){
        // Each corner is clamped into 0..width or 0..height before cropping, so the crop never
        // reaches past the bitmap.
        if (x0<0){
            x0 = 0;
        }else {
            if (x0>bitmap.getWidth()) x0 = bitmap.getWidth();
        }
        if (y0<0){
            y0 = 0;
        }else{
            if (y0>bitmap.getHeight()) y0 = bitmap.getHeight();
        }
        if (x1<0){
            x1 = 0;
        }else {
            if (x1>bitmap.getWidth()) x1 = bitmap.getWidth();
        }
        if (y1<0){
            y1 = 0;
        }else{
            if (y1>bitmap.getHeight()) y1 = bitmap.getHeight();
        }
        return Bitmap.createBitmap(bitmap,x0,y0,x1-x0,y1-y0);
    }

    /**
     * 刷新图片
     * @param moveView 刷新时把view暂时隐藏一下
     */
    public static void refresh(final View moveView){
        if (GBData.reader!=null){
            // Sets alpha to 0 so the view is transparent until the delayed capture; alpha goes
            // back to 1 on both the no-frame path and the success path.
            moveView.setAlpha(0);
            moveView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Image image = GBData.reader.acquireLatestImage();
                    if (image==null){
                        moveView.setAlpha(1);
                        return;
                    }
                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows in the buffer can be longer than the visible width. With width 1080,
                    // pixelStride 4 and rowStride 4352, rowPadding is 32 bytes, so the bitmap is
                    // 1080 + 8 = 1088 pixels wide and copyPixelsFromBuffer lines up row by row.
                    int rowPadding = rowStride - pixelStride * width;
                    if (bitmap == null || oldwidth != width || oldheight != height){
                        bitmap = Bitmap.createBitmap(width + rowPadding/pixelStride,height, Bitmap.Config.ARGB_8888);
                        oldwidth = width;
                        oldheight = height;
                    }
                    bitmap.copyPixelsFromBuffer(buffer);
                    // Closing the Image returns its buffer to the reader; acquiring more than
                    // maxImages open images throws IllegalStateException.
                    image.close();
                    moveView.setAlpha(1);
                }
            },100);
        }
    }
    /**
     * @return 传进来点的坐标，返回这个点的颜色
     */
    public static int getColorOld(int x, int y) {
        int color = Color.WHITE;
        if (reader==null){
            Log.w(TAG, "getColor: reader is null" );
            return color;
        }
        Image image = reader.acquireLatestImage();
        // With no new frame, the bitmap cached by an earlier call or refresh answers, or white is
        // returned if no bitmap has been cached.
        if (image == null) {
            if (bitmap == null) {
                Log.w(TAG, "getColor: image is null" );
            }else{
                color = bitmap.getPixel(x,y);
            }
            return color;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;
        if (bitmap == null || oldwidth != width || oldheight != height){
            bitmap = Bitmap.createBitmap(width + rowPadding/pixelStride,height, Bitmap.Config.ARGB_8888);
            oldwidth = width;
            oldheight = height;
        }
        bitmap.copyPixelsFromBuffer(buffer);
        image.close();
        color = bitmap.getPixel(x,y);
        return color;
    }
}
