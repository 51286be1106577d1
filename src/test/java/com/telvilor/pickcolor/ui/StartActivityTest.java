/*
 * Tests the splash activity's start paths. On a first start an agreement dialog appears: declining
 * finishes the activity and leaves AGREE_PROTOCO_KEY unset, while agreeing stores it, initialises
 * the ad SDK, shows the countdown and opens home as soon as the splash ad reports none. Later
 * starts skip the dialog. Once the ad count passes its limit, the countdown runs down to 0 before
 * home opens, and tapping it skips ahead and removes the pending tick.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ad.AdCountControl;
import com.telvilor.pickcolor.ad.TimeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public final TimeServer timeServer = new TimeServer();

    // The ad counter is a process-wide singleton: every test starts below its limit and leaves it there.
    @Before
    @After
    public void forgetCount() {
        // Both @Before and @After run this, so a count raised by startPastAdLimit cannot leak into
        // another test.
        AdCountControl.get().refreshCount();
    }

    @Test
    public void firstStartDeclineClosesTheApp() throws Exception {
        Activity start = TestApp.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(start.isFinishing());
        // The default false means a missing key reads as not agreed, so the decline stored
        // nothing.
        assertFalse(Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false));
    }

    @Test
    public void agreeingStartsSdkCountdownAndAdThenHome() throws Exception {
        Activity start = TestApp.launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false));
        // The splash ad answers "no ad" twice (both ids): home opens before the countdown ends.
        TestApp.idle(100);
        TextView count = start.findViewById(R.id.symmetry_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // After the first 100 ms the countdown already shows 4 seconds.
        assertEquals(start.getString(R.string.second, 4), count.getText().toString());
        assertTrue(TTAdSdk.isInitSuccess());
        // Home was started before the countdown reached 0, because both ad requests answered with
        // no ad.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterStartSkipsTheDialog() throws Exception {
        // commit() is synchronous, so the launch below already sees the agreement and shows no
        // dialog.
        Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
        Activity start = TestApp.launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With no dialog, the start goes on by itself; the idle lets it reach home.
        TestApp.idle(100);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastTheAdLimitTheCountdownOpensHome() throws Exception {
        Activity start = startPastAdLimit();
        TextView count = start.findViewById(R.id.symmetry_count);
        // Each 1000 ms tick lowers the shown seconds by one: 3, 2, then 1, with no early start in
        // between.
        for (int left = 3; left >= 1; left--) {
            TestApp.idle(1000);
            assertEquals(start.getString(R.string.second, left), count.getText().toString());
            assertNull("no ad, so nothing opens early", shadowOf(start).getNextStartedActivity());
        }
        TestApp.idle(1000);
        // The fourth tick shows 0 and only then starts home.
        assertEquals(start.getString(R.string.second, 0), count.getText().toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheCountdownSkipsToHome() throws Exception {
        Activity start = startPastAdLimit();
        // One tick passes so the countdown is running when it is tapped.
        TestApp.idle(1000);
        start.findViewById(R.id.symmetry_count).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Idling past the rest of the countdown would start home a second time if the tick were
        // still queued.
        TestApp.idle(5000);
        assertNull("the pending tick was removed", shadowOf(start).getNextStartedActivity());
    }

    private static Activity startPastAdLimit() throws Exception {
        // i runs from 0 to MAX_COUNT inclusive, so the count is saved MAX_COUNT + 1 times; with
        // MAX_COUNT = 3 that is 4 saves, one past the limit.
        for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
            AdCountControl.get().saveCount();
        }
        // Agreement is stored too, so the launch skips the dialog and goes straight to the
        // countdown.
        Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
        return TestApp.launch().get();
    }
}
