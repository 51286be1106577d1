/*
 * Drives the app under Robolectric from the home screen to the system scheme list, adds one scheme
 * to the user's groups through a popup and a name dialog, then checks the group file and the
 * my-groups screen. Stored groups are read back through a fresh GroupFileUtil, so each check sees
 * only what reached the file. The steps must run in order: the old group is written before the
 * home screen starts, the popup must be showing before its add button is clicked, and the dialog
 * checked is always the latest one shown.
 */
package com.telvilor.pickcolor.ui;

import static com.telvilor.pickcolor.ui.ColorScreens.clickRow;
import static com.telvilor.pickcolor.ui.ColorScreens.row;
import static com.telvilor.pickcolor.ui.ColorScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.bean.GroupBean;
import com.telvilor.pickcolor.constant.GroupColorConstant;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.GroupFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SystemGroupActivityTest {

    /**
     * Reads the group file anew on each call, so the count reflects only what has been written so
     * far.
     */
    private static ArrayList<GroupBean> storedGroups() {
        GroupFileUtil file = new GroupFileUtil();
        file.readGroupFile();
        return file.getList();
    }

    @Test
    public void schemeIsAddedFirstToMyGroupsUnderItsName() throws Exception {
        GroupFileUtil file = new GroupFileUtil();
        // One group is stored before the app starts, so the test can tell that the new scheme goes
        // in front of existing groups rather than after them.
        file.addGroupToList("旧分组");
        file.writeGroupFile();
        HomeActivity home = TestApp.startHome();
        ColorsActivity colors = (ColorsActivity) ColorScreens.openFromMine(home, R.id.colors_layout);
        // Row 4 of the colours list opens the system scheme screen, and TestApp.follow returns the
        // activity that this click started.
        clickRow((ListView) colors.findViewById(R.id.colors_list), 4);
        SystemGroupActivity groups = (SystemGroupActivity) TestApp.follow(colors);

        // Only the first group is open: the group names plus one row per scheme of the first.
        ExpandableListView list = groups.findViewById(R.id.system_group_list);
        // Each scheme holds three hex colour strings; its row shows the first and third as text
        // and paints the second as a swatch.
        String[][] schemes = GroupColorConstant.COLOR[0];
        assertTrue(list.isGroupExpanded(0));
        // With only group 0 expanded, the list has one row per group plus one row per scheme of
        // group 0; for example, 5 groups and 4 schemes would give 9 rows.
        assertEquals(GroupColorConstant.GROUP.length + schemes.length, list.getCount());
        assertEquals(GroupColorConstant.GROUP[0], text(row(list, 0), R.id.system_group_name));
        // Position 0 is the header of group 0 and position 1 is its first scheme, so position 2 is
        // schemes[1].
        View scheme = row(list, 2);
        assertEquals(schemes[1][0], text(scheme, R.id.item_text1));
        assertEquals(schemes[1][2], text(scheme, R.id.item_text3));
        assertEquals(ColorUtil.hex2Color(schemes[1][1]),
                ((ColorDrawable) scheme.findViewById(R.id.item_color2).getBackground()).getColor());

        // Clicking the scheme opens a popup window, and that popup's add-to-my-group button opens
        // the name dialog checked below.
        scheme.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.add_to_my_group).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(groups.getString(R.string.str_add_to_mygroup), text(dialog.getWindow().getDecorView(), R.id.input_title));

        // An empty name only asks for one.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(groups.getString(R.string.str_input_title), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, storedGroups().size());

        ((EditText) dialog.findViewById(R.id.input_edit)).setText("清新");
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(groups.getString(R.string.str_add_success), ShadowToast.getTextOfLatestToast());
        ArrayList<GroupBean> stored = storedGroups();
        assertEquals(2, stored.size());
        assertEquals("清新", stored.get(0).getGroupName());
        assertEquals("旧分组", stored.get(1).getGroupName());

        // My groups show it first with its three colours.
        MyColorGroupActivity mine = (MyColorGroupActivity) ColorScreens.openFromMine(home, R.id.color_group);
        View first = row((ListView) mine.findViewById(R.id.color_group_list), 0);
        assertEquals("清新", text(first, R.id.group_item_title));
        GridView grid = first.findViewById(R.id.color_grid);
        // The grid has one cell more than the scheme's three colours; the loop checks only the
        // first three cells.
        assertEquals(4, grid.getCount());
        for (int i = 0; i < 3; i++) {
            int color = ColorUtil.hex2Color(schemes[1][i]);
            // Each colour is stored as the ARGB int from hex2Color, and its cell shows that int as
            // #AARRGGBB text.
            assertEquals(color, stored.get(0).getColor(i));
            assertEquals(ColorUtil.color2ARGB_HEX(color), text(row(grid, i), R.id.color_text));
        }
    }
}
