/*
 * Drives the home screen's screen tab under Robolectric. Each test starts HomeActivity through
 * TestApp, clears the activities that start-up launched, taps the tab, and then checks one of four
 * things: the overlay-permission row, the open/close button, the capture consent or the
 * red-envelope entry. ShadowSettings fakes the overlay permission. FloatService.isStart is a
 * static flag shared by every test, so setUp resets it. ScreenPickRun.open runs the whole consent
 * flow when a test needs a running FloatService.
 */
package com.telvilor.pickcolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.redpack.RedpackActivity;
import com.telvilor.pickcolor.screenpick.FloatService;
import com.telvilor.pickcolor.screenpick.ScreenPickRun;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenFragmentTest {

    @Before
    public void setUp() {
        // The static flag outlives each test in the same run, so a test that started FloatService
        // would otherwise pass its state to the next test.
        FloatService.isStart = false;
    }

    @Test
    public void overlayItemShowsGrantedPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = TestApp.startHome();
        // Drops the intents fired while HomeActivity started, so a later getNextStartedActivity
        // sees only what the tap itself launched.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_screen).performClick();
        TextView state = xuanfuOpen(home);
        assertEquals(home.getString(R.string.open_str), state.getText().toString());
        assertEquals(home.getResources().getColor(R.color.color_00c0d6), state.getCurrentTextColor());

        // With the permission already granted, tapping the row only shows the have_xuanfu toast
        // and launches no settings screen.
        home.findViewById(R.id.xuanfu_layout).performClick();
        assertEquals(home.getString(R.string.have_xuanfu), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void overlayItemWithoutPermissionOpensSystemScreenAndUpdatesOnReturn() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = TestApp.startHome();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_screen).performClick();
        TextView state = xuanfuOpen(home);
        assertEquals(home.getString(R.string.close_str), state.getText().toString());
        assertEquals(home.getResources().getColor(R.color.color_777), state.getCurrentTextColor());

        home.findViewById(R.id.xuanfu_layout).performClick();
        // Without the permission, the tap opens the system overlay-permission screen, aimed at
        // this app through a "package:" URI.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + home.getPackageName()), settings.getData());

        // The user grants it there and comes back: the label follows some 800 ms after the return.
        ShadowSettings.setCanDrawOverlays(true);
        // A pause followed by a resume replays leaving for the settings screen and coming back to
        // the activity.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        // Idling 700 ms and then 300 ms more brackets the refresh: the label must still read
        // closed at 700 ms and must read open by 1000 ms.
        TestApp.idle(700);
        assertEquals(home.getString(R.string.close_str), state.getText().toString());
        TestApp.idle(300);
        assertEquals(home.getString(R.string.open_str), state.getText().toString());
    }

    @Test
    public void openStartsAndStopsTheFloatingPicker() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = TestApp.startHome();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_screen).performClick();
        // Without overlay permission, "open" shows the xuanfu_jiepin toast and sends no capture
        // consent request.
        home.findViewById(R.id.open).performClick();
        assertEquals(home.getString(R.string.xuanfu_jiepin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // ScreenPickRun.open grants the permission itself, so the same activity now goes through
        // the full consent flow.
        ServiceController<FloatService> service = ScreenPickRun.open(home);
        TextView open = home.findViewById(R.id.open);
        assertTrue(FloatService.isStart);
        // A running picker keeps the service in the foreground with the screen_notify_text
        // notification.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(home.getString(R.string.screen_notify_text),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(ScreenPickRun.picker(service.get()));
        assertEquals(home.getString(R.string.close_btn_str), open.getText().toString());

        // Tapping the button again records a stop request, and the label flips back at once.
        // Robolectric does not run the service's teardown on its own, so service.destroy() drives
        // it before the flag and the window are checked.
        open.performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FloatService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(home.getString(R.string.open_btn_str), open.getText().toString());
        service.destroy();
        assertFalse(FloatService.isStart);
        assertNull(ScreenPickRun.picker(service.get()));
    }

    @Test
    public void refusedCaptureConsentStartsNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = TestApp.startHome();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_screen).performClick();
        home.findViewById(R.id.open).performClick();
        Intent consent = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled consent must start no service, leave the flag down and keep the button on
        // open_btn_str.
        shadowOf(home).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(FloatService.isStart);
        assertEquals(home.getString(R.string.open_btn_str),
                ((TextView) home.findViewById(R.id.open)).getText().toString());
    }

    @Test
    public void redEnvelopeShowsOnlyAfterTwoDaysAndOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // An install time of now is under two days, so the entry stays invisible.
        info.firstInstallTime = System.currentTimeMillis();
        assertEquals(View.INVISIBLE, TestApp.startHome().findViewById(R.id.redpack).getVisibility());

        // 49 × 3,600,000 ms = 176,400,000 ms, one hour past the two-day mark. The second case
        // starts a new HomeActivity so the changed time is read on a fresh start.
        info.firstInstallTime = System.currentTimeMillis() - 49 * 60 * 60 * 1000L;
        HomeActivity home = TestApp.startHome();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_screen).performClick();
        View redpack = home.findViewById(R.id.redpack);
        assertEquals(View.VISIBLE, redpack.getVisibility());
        redpack.performClick();
        assertEquals(RedpackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks up xuanfu_open inside the xuanfu_layout row, so the match is the state label of that
     * row.
     */
    private static TextView xuanfuOpen(HomeActivity home) {
        return home.findViewById(R.id.xuanfu_layout).findViewById(R.id.xuanfu_open);
    }
}
