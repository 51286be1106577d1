/*
 * Checks that an interaction ad load answered with no ad asks exactly once. After it, there is no
 * new dialog, no started activity, and the home screen is not finishing.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DYInteractionAdTest {

    @Test
    public void noAdShowsNothing() throws Exception {
        HomeActivity home = AdTests.home();
        // Read before loading, since home may already have shown a dialog; equality afterwards
        // means none was added.
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        int before = AdTests.noAdAnswers();
        new DYInteractionAd().loadAd(home);
        TestApp.idle(500);
        assertEquals(1, AdTests.noAdAnswers() - before);
        assertEquals(dialogBefore, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
