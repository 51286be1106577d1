/*
 * Starts the home screen and checks that it holds four fragments in a fixed order, with only the
 * first one showing and titled. It then clicks the tabs in a mixed order. After each click exactly
 * the matching fragment must be visible and have the user-visible hint, and its tab must be
 * selected.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.fragment.MyFragment;
import com.telvilor.pickcolor.fragment.PictureFragment;
import com.telvilor.pickcolor.fragment.PreviewFragment;
import com.telvilor.pickcolor.fragment.ScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() throws Exception {
        HomeActivity home = TestApp.startHome();
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // The fragment manager lists them in add order, and the tab indices below rely on that
        // order.
        assertEquals(4, fragments.size());
        assertTrue(fragments.get(0) instanceof PreviewFragment);
        assertTrue(fragments.get(1) instanceof PictureFragment);
        assertTrue(fragments.get(2) instanceof ScreenFragment);
        assertTrue(fragments.get(3) instanceof MyFragment);
        assertShown(fragments, 0);
        assertEquals(home.getString(R.string.str_ontime_pickcolor),
                ((TextView) fragments.get(0).getView().findViewById(R.id.top_title)).getText().toString());

        int[] tabs = {R.id.tab_preview, R.id.tab_picture, R.id.tab_screen, R.id.tab_mine};
        // The mixed order ends on tab 0, so every tab is both entered and left at least once.
        for (int i : new int[]{2, 1, 3, 0}) {
            home.findViewById(tabs[i]).performClick();
            assertShown(fragments, i);
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
    }

    /**
     * Checks every fragment, not just the chosen one: the visible hint and the view visibility
     * must both be true for index alone and false for all the others.
     */
    private static void assertShown(List<Fragment> fragments, int index) {
        for (int i = 0; i < fragments.size(); i++) {
            assertEquals(i == index, fragments.get(i).getUserVisibleHint());
            assertEquals(i == index, fragments.get(i).getView().getVisibility() == View.VISIBLE);
        }
    }
}
