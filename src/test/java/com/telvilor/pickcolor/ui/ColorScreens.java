package com.telvilor.pickcolor.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;

/**
 * Test helpers for the colour list and colour group screens.
 */
final class ColorScreens {

    private ColorScreens() {
    }

    /** Clicks a shortcut item of the mine tab (R.id.colors_layout, R.id.color_group) and follows it. */
    static Activity openFromMine(HomeActivity home, int itemId) throws Exception {
        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(itemId).performClick();
        return TestApp.follow(home);
    }

    /** The laid-out view of a list row. */
    static View row(AdapterView<?> list, int position) {
        TestApp.idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a list row the way a touch does. */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Lays out a popup's content at the screen width: the test host does not attach popups. */
    static void layOut(View content, int height) {
        int width = content.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, width, height);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
