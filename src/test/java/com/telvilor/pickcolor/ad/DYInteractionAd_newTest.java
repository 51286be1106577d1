/*
 * Checks the retry rule of DYInteractionAd_new. A first load with no ad is asked twice, as the
 * first no-ad answer triggers one retry. A second load on the same object is then asked only once
 * more.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DYInteractionAd_newTest {

    @Test
    public void noAdAsksOnceMoreThenStops() throws Exception {
        HomeActivity home = AdTests.home();
        int before = AdTests.noAdAnswers();
        DYInteractionAd_new ad = new DYInteractionAd_new();
        ad.loadAd(home);
        TestApp.idle(500);
        assertEquals(2, AdTests.noAdAnswers() - before);
        // The one retry is spent: a later load is asked once and not retried.
        ad.loadAd(home);
        TestApp.idle(500);
        assertEquals(3, AdTests.noAdAnswers() - before);
        // Neither failed load starts a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
