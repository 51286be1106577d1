/*
 * Drives the mine tab of the home screen under Robolectric: each test starts home, switches to the
 * tab, and checks what its rows show and which screen or chooser a tap starts. The five function
 * shortcuts are checked twice, as fixed rows and as grid cells, against one label list, so the
 * rows, the cells and the labels must stay in the same order. The recommend row is checked against
 * the package's first install time and its channel meta-data, which the test edits in the shadowed
 * package info between starts.
 */
package com.telvilor.pickcolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ui.AppRecommend;
import com.telvilor.pickcolor.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * String ids in the order of the items array and of the grid's cells, so index i pairs a row
     * id, a grid position and its label.
     */
    private static final int[] LABELS = {R.string.str_record, R.string.str_switch, R.string.str_palette,
            R.string.str_colors, R.string.str_colorgroup};

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider keeps the roots of an earlier test's data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The map is static and held in a non-public field, so it is opened by reflection and read
        // with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Each call starts a new home; the idle after the click gives the tab time to show before its
     * views are looked up.
     */
    private static HomeActivity openMine() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(100);
        return home;
    }

    /**
     * Reads the top_title text, which tells which screen a shortcut opened.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void showsVersionAndOpensEachShortcutAndGridScreen() throws Exception {
        HomeActivity home = openMine();
        assertEquals("V1.0", ((TextView) home.findViewById(R.id.my_version)).getText().toString());

        int[] items = {R.id.record_layout, R.id.switch_layout, R.id.palette_layout, R.id.colors_layout, R.id.color_group};
        GridView grid = home.findViewById(R.id.func_grid);
        // One cell per label: the grid must hold exactly five.
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < items.length; i++) {
            String label = home.getString(LABELS[i]);
            View item = home.findViewById(items[i]);
            assertEquals(label, ((TextView) item.findViewById(R.id.item_text)).getText().toString());
            // Each shortcut is used twice, as a row and as a grid cell, and both must open a
            // screen whose title equals the shortcut's label.
            item.performClick();
            assertEquals(label, title(TestApp.follow(home)));

            View cell = grid.getChildAt(i);
            assertEquals(label, ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
            // performItemClick with the cell, its position and its id acts as a tap on that grid
            // cell.
            grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
            assertEquals(label, title(TestApp.follow(home)));
        }
    }

    @Test
    public void shareRowSendsTheShareImageThroughTheChooser() throws Exception {
        HomeActivity home = openMine();
        home.findViewById(R.id.share_layout).performClick();

        // The share row starts the chooser for a result, so it is taken from the for-result queue,
        // not the plain one.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must map through the fileprovider authority's external root to
        // pickcolor/share/shareimg.jpg.
        assertEquals("content://com.telvilor.pickcolor.fileprovider/external/pickcolor/share/shareimg.jpg", uri.toString());
    }

    @Test
    public void recommendRowShowsOnlyAfterTwoDaysAndOutsideThreeChannels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());

        // 47 hours since install is just under two days, so the row and its two separator lines
        // stay hidden.
        info.firstInstallTime = System.currentTimeMillis() - 47 * 60 * 60 * 1000L;
        assertRecommendRow(openMine(), View.INVISIBLE);

        // 49 hours is just over two days, so the row shows and tapping it opens AppRecommend.
        info.firstInstallTime = System.currentTimeMillis() - 49 * 60 * 60 * 1000L;
        HomeActivity home = openMine();
        assertRecommendRow(home, View.VISIBLE);
        home.findViewById(R.id.recommend_layout).performClick();
        assertEquals(AppRecommend.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Same install age, but the channel meta-data now holds one of the excluded channels,
        // which hides the row again despite its age.
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "xiaomi");
        assertRecommendRow(openMine(), View.INVISIBLE);
    }

    /**
     * The row and the two lines beside it must always share one visibility, INVISIBLE rather than
     * GONE when hidden.
     */
    private static void assertRecommendRow(HomeActivity home, int visibility) {
        assertEquals(visibility, home.findViewById(R.id.recommend_layout).getVisibility());
        assertEquals(visibility, home.findViewById(R.id.line7).getVisibility());
        assertEquals(visibility, home.findViewById(R.id.line8).getVisibility());
    }
}
