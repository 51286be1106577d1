package com.telvilor.pickcolor;

import android.app.Activity;

import com.telvilor.pickcolor.ui.HomeActivity;
import com.telvilor.pickcolor.util.SaveColorUtil;

/**
 * Test helpers for the screens opened from the mine tab's shortcut items.
 */
public final class MineTab {

    private MineTab() {
    }

    /** Starts the app, shows the mine tab, clicks the shortcut item and returns the screen it opens. */
    public static Activity open(int itemId) throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(itemId).performClick();
        return TestApp.follow(home);
    }

    /** Empties the colour records the SaveColorUtil singleton may still hold from an earlier test. */
    public static void clearRecords() {
        while (SaveColorUtil.get().getListSize() > 0) {
            SaveColorUtil.get().removeColor(0);
        }
    }
}
