package com.telvilor.pickcolor.screenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Test helper: opens the floating picker from the screen tab the way a user does, with the
 * overlay permission granted and the capture consent given.
 */
public final class ScreenPickRun {

    private ScreenPickRun() {
    }

    /** Taps "open" on the screen tab, accepts the capture consent and runs the started service. */
    public static ServiceController<FloatService> open(HomeActivity home) {
        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.tab_screen).performClick();
        home.findViewById(R.id.open).performClick();
        Intent consent = shadowOf(home).getNextStartedActivityForResult().intent;
        MediaProjectionManager manager = (MediaProjectionManager) home.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), consent.getComponent());
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, consentResult());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatService.class.getName(), service.getComponent().getClassName());
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class, service).create().startCommand(0, 1);
        assertNotNull(Myapp.mMediaProjection);
        return controller;
    }

    /** The system's consent result, which carries the capture token. */
    public static Intent consentResult() {
        Bundle token = new Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        return new Intent().putExtras(token);
    }

    /** The floating picker among the windows on the screen, or null. */
    public static View picker(FloatService service) {
        WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.findViewById(R.id.screen_zoom) != null) {
                return view;
            }
        }
        return null;
    }
}
