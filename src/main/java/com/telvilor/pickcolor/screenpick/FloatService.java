/*
 * Turns the screen-capture consent from the start intent into a MediaProjection, publishes it in
 * Myapp.mMediaProjection, and builds the ControlBean that owns the floating views. The service
 * ends through stopSelf, either when the projection stops or when ControlBean asks through
 * stopSelfService. onDestroy then removes the floating views, stops the shared projection and
 * clears isStart.
 */
package com.telvilor.pickcolor.screenpick;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;

/**
 * Foreground service that keeps the floating picker (ControlBean) on screen. ScreenFragment starts
 * it with the screen-capture consent under "code" and "data", and stops it.
 */
public class FloatService extends Service implements ControlBean.ControlCallback {
    private static final String CHANNEL_ID = "screen_pick";
    private static final int NOTIFY_ID = 1;

    /**
     * Static so other code can check whether the service is running without binding; set on each
     * start command and cleared at the end of onDestroy.
     */
    public static boolean isStart = false;
    private ControlBean controlBean;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStart = true;
        // The projection may only be obtained once the service is in the foreground.
        startForeground(NOTIFY_ID, createNotification());
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // "code" and "data" must be the result code and intent returned by the capture-consent
        // screen; "code" falls back to 0 when it is missing.
        MediaProjection projection = projectionManager.getMediaProjection(intent.getIntExtra("code", 0),
                intent.getParcelableExtra("data"));
        // Stored even when null, so readers never see a projection from an earlier start.
        Myapp.mMediaProjection = projection;
        if (projection != null) {
            // A capture may only start once a callback is registered; the picker ends with the projection.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, new Handler(Looper.getMainLooper()));
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // ControlBean receives the projection, possibly null, and this service as the callback it
        // uses to end the service.
        controlBean = new ControlBean(this, LayoutInflater.from(this), windowManager, this, projection);
        // Not sticky, so the system doesn't recreate the service with a null intent, which the
        // extras read above require.
        return START_NOT_STICKY;
    }

    private Notification createNotification() {
        // From API 26 a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.str_screen_pickcolor), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_jiequ)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.screen_notify_text))
                .build();
    }

    @Override
    public void stopSelfService() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controlBean != null) {
            controlBean.clearView();
        }
        // Read from the shared field, so whichever projection was last published is the one
        // stopped.
        if (Myapp.mMediaProjection != null) {
            Myapp.mMediaProjection.stop();
        }
        isStart = false;
    }
}
