/*
 * Checks that when a dialog ad request is answered with no ad, DYDialogADUtil.getAd leaves its
 * container alone. The test expects exactly one answer, and the placeholder put there before must
 * still be the only child.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DYDialogADUtilTest {

    @Test
    public void noAdLeavesTheAdRootAsItWas() throws Exception {
        HomeActivity home = AdTests.home();
        FrameLayout adroot = new FrameLayout(home);
        TextView placeholder = new TextView(home);
        adroot.addView(placeholder);
        int before = AdTests.noAdAnswers();
        DYDialogADUtil.getAd(home, adroot, 600f);
        // Half a second of fake time lets the answer reach the main thread before the answers are
        // counted.
        TestApp.idle(500);
        assertEquals(1, AdTests.noAdAnswers() - before);
        assertEquals(1, adroot.getChildCount());
        assertSame(placeholder, adroot.getChildAt(0));
    }
}
