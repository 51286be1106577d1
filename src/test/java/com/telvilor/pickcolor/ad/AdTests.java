package com.telvilor.pickcolor.ad;

import static org.robolectric.Shadows.shadowOf;

import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.robolectric.shadows.ShadowLog;

/**
 * Shared steps of the ad tests: a home screen to load ads on, and how many ad loads the
 * stand-in SDK has answered.
 */
final class AdTests {

    private AdTests() {
    }

    /** Starts the app with the ad count at 0, as on a fresh install. */
    static HomeActivity home() throws Exception {
        AdCountControl.get().refreshCount();
        HomeActivity home = TestApp.startHome();
        // The start screen's countdown opens the home screen once more; only later starts matter here.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        return home;
    }

    /** The stand-in answers every load with "no ad"; the app logs each answer as an "onError" line. */
    static int noAdAnswers() {
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xcf")) {
            if (item.msg.contains("onError")) {
                answers++;
            }
        }
        return answers;
    }
}
