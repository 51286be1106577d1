/*
 * Robolectric tests that reach the colour-list screen through the mine tab of a newly started home
 * screen and check each of its rows. The first four rows open a list screen whose title and first
 * entry must match a constant table. A row on one of those lists opens a full-screen view, saves a
 * record, shares its values and copies them. The fifth row opens the built-in group screen. Every
 * test starts from openColors, and the ColorScreens row helpers idle the looper before they read a
 * laid-out row.
 */
package com.telvilor.pickcolor.ui;

import static com.telvilor.pickcolor.ui.ColorScreens.clickRow;
import static com.telvilor.pickcolor.ui.ColorScreens.row;
import static com.telvilor.pickcolor.ui.ColorScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.constant.ColorConstants;
import com.telvilor.pickcolor.constant.GroupColorConstant;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColorsActivityTest {

    /**
     * Runs before each test, so the single save in the second test is the only record and the
     * expected count of 1 holds.
     */
    @Before
    public void freshRecords() {
        // The records singleton would keep the list read in an earlier test.
        ReflectionHelpers.setStaticField(SaveColorUtil.class, "saveColorUtil", null);
    }

    /**
     * Starts a new home screen each time and clicks the colour-list shortcut on the mine tab. The
     * cast fails if that shortcut starts any other activity.
     */
    private static ColorsActivity openColors() throws Exception {
        return (ColorsActivity) ColorScreens.openFromMine(TestApp.startHome(), R.id.colors_layout);
    }

    @Test
    public void fourRowsOpenTheirListsUnderTheirTitles() throws Exception {
        ColorsActivity colors = openColors();
        ListView rows = colors.findViewById(R.id.colors_list);
        // titles and lists are parallel arrays: index i pairs the title of row i with the constant
        // table its list screen shows.
        int[] titles = {R.string.str_chuantong, R.string.str_guohua, R.string.str_japen, R.string.str_morandi};
        String[][][] lists = {ColorConstants.CHUANTONG, ColorConstants.GUOHUA, ColorConstants.JAPAN, ColorConstants.MORANDI};
        for (int i = 0; i < titles.length; i++) {
            // The row title must match before the click, so a reordered adapter fails here rather
            // than on the next screen.
            assertEquals(colors.getString(titles[i]), text(row(rows, i), R.id.text));
            clickRow(rows, i);
            // Each pass builds a fresh list activity from the intent that colors started last. The
            // colours screen itself stays put and is never recreated.
            ColorListActivity list = (ColorListActivity) TestApp.follow(colors);
            assertEquals(colors.getString(titles[i]), text(list.getWindow().getDecorView(), R.id.top_title));

            String[][] entries = lists[i];
            ListView grid = list.findViewById(R.id.color_list_grid);
            assertEquals(entries.length, grid.getCount());
            View first = row(grid, 0);
            assertEquals(entries[0][1], text(first, R.id.color_name));
            assertEquals(entries[0][0], text(first, R.id.color_text));
            // Each entry holds the hex string at 0, the name at 1 and an optional description at
            // 2. An entry with only two fields must show an empty description.
            assertEquals(entries[0].length > 2 ? entries[0][2] : "", text(first, R.id.color_describe));
            // The swatch is checked by the int that hex2Color parses from the entry, not by its
            // text.
            assertEquals(ColorUtil.hex2Color(entries[0][0]),
                    ((ColorDrawable) first.findViewById(R.id.color_image).getBackground()).getColor());
        }
    }

    @Test
    public void listRowShowsFullScreenSavesSharesAndCopiesItsColour() throws Exception {
        ColorsActivity colors = openColors();
        // Row 2 is the third title, the JAPAN table, and list row 1 below is that table's second
        // entry.
        clickRow((ListView) colors.findViewById(R.id.colors_list), 2);
        ColorListActivity list = (ColorListActivity) TestApp.follow(colors);
        String[] entry = ColorConstants.JAPAN[1];
        int color = ColorUtil.hex2Color(entry[0]);
        View row = row((ListView) list.findViewById(R.id.color_list_grid), 1);

        row.findViewById(R.id.color_list_layout).performClick();
        Intent full = shadowOf(list).getNextStartedActivity();
        assertEquals(FullShowActivity.class.getName(), full.getComponent().getClassName());
        // 0 is only the fallback for a missing extra, so the check fails unless the colour travels
        // under FULL_SHOW_KEY.
        assertEquals(color, full.getIntExtra(FullShowActivity.FULL_SHOW_KEY, 0));

        row.findViewById(R.id.save_color).performClick();
        assertEquals(list.getString(R.string.save_color_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SaveColorUtil.get().getListSize());
        // A saved record is a string that starts with the colour as a signed decimal int followed
        // by "#".
        assertTrue(SaveColorUtil.get().getListItem(0).startsWith(color + "#"));

        // Share text and copy carry the row's name first, then its values.
        String values = ColorUtil.getColorValues(color);
        // DEC is the signed int, so an opaque colour such as 0xFF000000 prints as -16777216.
        assertTrue(values.startsWith(entry[1] + "\nDEC：" + color + "\n"));
        // The entry's hex loses its first character and gains an "FF" alpha, so "#C93756" is
        // expected as "HEX：#FFC93756".
        assertTrue(values.contains("HEX：#FF" + entry[0].substring(1)));
        row.findViewById(R.id.share_text).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a send intent in a chooser, and the shared text is the same string that
        // getColorValues builds.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(values, send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.copy_text).performClick();
        ClipboardManager cm = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts that same string in the first clip item, then shows its toast.
        assertEquals(values, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(list.getString(R.string.copy_to_clip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fifthRowOpensTheBuiltInGroups() throws Exception {
        ColorsActivity colors = openColors();
        ListView rows = colors.findViewById(R.id.colors_list);
        // Five rows: the four tables above plus the group row at position 4.
        assertEquals(5, rows.getCount());
        assertEquals(colors.getString(R.string.str_group), text(row(rows, 4), R.id.text));
        clickRow(rows, 4);
        SystemGroupActivity groups = (SystemGroupActivity) TestApp.follow(colors);
        assertEquals(colors.getString(R.string.str_group), text(groups.getWindow().getDecorView(), R.id.top_title));
        ExpandableListView list = groups.findViewById(R.id.system_group_list);
        // There is one expandable group for each entry of GROUP.
        assertEquals(GroupColorConstant.GROUP.length, list.getExpandableListAdapter().getGroupCount());
    }
}
