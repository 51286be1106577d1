/*
 * Tests AdCountControl's ad count in four ways. The count and date survive a new instance, and the
 * date check passes only after enough hours. No ad is asked for once the count is past MAX_COUNT.
 * The count goes back to 0 when the served time is far enough past the stored date. The TimeServer
 * rule supplies that served time, and after each test refreshCount puts the shared count back to
 * 0.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdCountControlTest {

    /**
     * One hour in milliseconds; the long suffix keeps the product and later multiples in long.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Rule
    public final TimeServer timeServer = new TimeServer();

    /** A new instance, as after a restart of the app: it has only the files to go by. */
    private static AdCountControl restart() {
        // Clears the singleton through reflection so that get() builds a new instance, which must
        // read the saved count and date.
        ReflectionHelpers.setStaticField(AdCountControl.class, "adCountControl", null);
        return AdCountControl.get();
    }

    @After
    public void forgetCount() {
        AdCountControl.get().refreshCount();
    }

    @Test
    public void countAndDateOutliveTheInstance() {
        AdCountControl fresh = restart();
        assertEquals(0, fresh.getCount());
        assertEquals(0, fresh.getDate());

        fresh.saveCount();
        fresh.saveCount();
        fresh.writeDate(1700000000000L);
        AdCountControl later = restart();
        assertEquals(2, later.getCount());
        assertEquals(1700000000000L, later.getDate());

        later.refreshCount();
        // A fresh instance reads 0, so refreshCount also resets the stored count and not just the
        // one in memory.
        assertEquals(0, restart().getCount());
    }

    @Test
    public void dateCheckPassesOnlyAfterTwelveHours() {
        long now = System.currentTimeMillis();
        // 13 hours back passes and 11 hours back does not, so the limit lies between the two.
        assertTrue(AdCountControl.get().isLoadAd(now - 13 * HOUR));
        assertFalse(AdCountControl.get().isLoadAd(now - 11 * HOUR));
    }

    @Test
    public void noAdIsAskedForOnceCountedPastMax() throws Exception {
        HomeActivity home = AdTests.home();
        AdCountControl ads = AdCountControl.get();
        // Counting exactly MAX_COUNT times still allows ads: the interaction ad is asked for once.
        for (int i = 0; i < AdCountControl.MAX_COUNT; i++) {
            ads.saveCount();
        }
        int before = AdTests.noAdAnswers();
        new DYInteractionAd().loadAd(home);
        TestApp.idle(500);
        assertEquals("at MAX_COUNT ads are still asked for", 1, AdTests.noAdAnswers() - before);

        // One more count puts it past MAX_COUNT. After that, none of the three loaders asks for an
        // ad, starts a screen or finishes home.
        ads.saveCount();
        before = AdTests.noAdAnswers();
        DYSplashAd.loadSplashAd(home, new FrameLayout(home), new TextView(home), new Handler(Looper.getMainLooper()));
        new DYInteractionAd().loadAd(home);
        new DYInteractionAd_new().loadAd(home);
        TestApp.idle(500);
        assertEquals(0, AdTests.noAdAnswers() - before);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void countPastMaxGoesBackToZeroThirteenHoursAfterTheStoredDate() throws Exception {
        HomeActivity home = AdTests.home();
        AdCountControl ads = AdCountControl.get();
        for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
            ads.saveCount();
        }
        int before = AdTests.noAdAnswers();
        // Stored date is one hour before server time, too recent to reset, so the count stays at
        // MAX_COUNT + 1 and no ad is asked for.
        ads.writeDate(timeServer.date - HOUR);
        loadSplashAd(home);
        // Joins the time-check threads and runs what they posted, so the count is read only after
        // the check has finished.
        timeServer.answered();
        assertEquals(AdCountControl.MAX_COUNT + 1, ads.getCount());
        loadSplashAd(home);
        timeServer.answered();
        TestApp.idle(500);
        assertEquals(0, AdTests.noAdAnswers() - before);

        // Fourteen hours back is past the limit, so the check resets the count to 0 and the next
        // splash load asks for an ad again.
        ads.writeDate(timeServer.date - 14 * HOUR);
        loadSplashAd(home);
        timeServer.answered();
        assertEquals(0, ads.getCount());
        loadSplashAd(home);
        TestApp.idle(500);
        assertTrue(AdTests.noAdAnswers() > before);
    }

    private static void loadSplashAd(HomeActivity home) {
        DYSplashAd.loadSplashAd(home, new FrameLayout(home), new TextView(home), new Handler(Looper.getMainLooper()));
    }
}
