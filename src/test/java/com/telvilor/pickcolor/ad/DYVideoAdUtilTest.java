/*
 * Checks that when no video ad comes, loadVideoAd still calls the given callback exactly once, so
 * the caller can go on.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DYVideoAdUtilTest {

    @Test
    public void noVideoAdLetsTheCallerGoOn() throws Exception {
        HomeActivity home = AdTests.home();
        // A one-element array so the lambda can change the count.
        int[] closed = new int[1];
        DYVideoAdUtil.loadVideoAd(home, () -> closed[0]++);
        TestApp.idle(500);
        assertEquals(1, closed[0]);
    }
}
