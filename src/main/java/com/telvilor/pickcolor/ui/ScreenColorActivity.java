/*
 * Asks the user for screen-capture permission, then mirrors the whole screen into an ImageReader
 * at its real pixel size and stores that reader in GBData.reader. onCreate starts the permission
 * request, and onActivityResult turns a granted result into a MediaProjection. setUpVirtualDisplay
 * then builds the reader and virtual display and starts the handler's one-second tick. onDestroy
 * clears the handler queue to stop that tick.
 */
package com.telvilor.pickcolor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.bean.GBData;

public class ScreenColorActivity extends BaseActivity {


    private static final int REQUEST_MEDIA_PROJECTION = 1;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screencolor_layout);
        // The system dialog's answer comes back in onActivityResult under
        // REQUEST_MEDIA_PROJECTION.
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);

    }

    int x=10,y=100;
    /**
     * Moves the point 10 px right every second. When x reaches 720 it wraps back to 10 and y moves
     * down 10. For example, (710,100) becomes (10,110). It reschedules itself after each message
     * until the activity is destroyed.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            x=x+10;
            if(x>=720){
                x=10;
                y=y+10;
            }
            sendEmptyMessageDelayed(0,1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // On refusal a toast is shown and no projection or display is created.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "取消屏幕取色",Toast.LENGTH_SHORT).show();
                return;
            }
            // The resultCode and data from the permission result are passed on unchanged.
            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            setUpVirtualDisplay();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setUpVirtualDisplay() {
        // get the dimension of screen
        DisplayMetrics dm=new DisplayMetrics();
        // getRealMetrics includes the system bars, so the capture covers the full physical screen
        // rather than just the app window.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Frames are RGBA_8888 at screen size; maxImages 1 means only one frame can be held, so it
        // must be closed before the next one can be acquired.
        ImageReader imageReader=ImageReader.newInstance(dm.widthPixels,dm.heightPixels,PixelFormat.RGBA_8888,1);
        // A capture may only start once a callback is registered.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
        }, new Handler(Looper.getMainLooper()));
        mMediaProjection.createVirtualDisplay("ScreenCapture",
                dm.widthPixels, dm.heightPixels, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        // The reader is published through a static field and is not kept anywhere else in this
        // activity.
        GBData.reader=imageReader;
        // The tick starts only once capture is running.
        mHandler.sendEmptyMessage(0);
    }


}
