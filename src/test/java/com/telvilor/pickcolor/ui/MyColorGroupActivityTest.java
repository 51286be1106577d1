/*
 * Tests the user's colour groups screen, opened from the mine tab. It covers creating, renaming
 * and deleting groups, and adding, changing and deleting colours by way of the records screen. It
 * also covers the simple/standard view switch and the jump-to-group name popup. Groups are written
 * with GroupFileUtil before the screen opens. After each change the test reopens the screen to
 * read the stored state. Static state that would survive between tests is reset in setUp.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.GroupFileUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.view.GroupNamePopWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyColorGroupActivityTest {
    /**
     * One home screen per test. Every open() starts a new group screen from it.
     */
    private HomeActivity home;

    /**
     * Puts the static view-mode flag, the records singleton and the popup's chosen name index back
     * to their start values, so every test begins in standard view with no records and no chosen
     * name.
     */
    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(MyColorGroupActivity.class, "isSimpleMode", false);
        ReflectionHelpers.setStaticField(SaveColorUtil.class, "saveColorUtil", null);
        GroupNamePopWindow.groupNamePos = -1;
        home = TestApp.startHome();
    }

    /**
     * Called again after each change, so assertions read the groups as reloaded by a new screen,
     * not the old screen's adapter.
     */
    private MyColorGroupActivity open() throws Exception {
        return (MyColorGroupActivity) ColorScreens.openFromMine(home, R.id.color_group);
    }

    private static ListView groups(MyColorGroupActivity mine) {
        return mine.findViewById(R.id.color_group_list);
    }

    /**
     * Joins the row titles with a trailing ';'. Two groups give "a;b;", and no groups give "".
     */
    private static String titles(MyColorGroupActivity mine) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < groups(mine).getCount(); i++) {
            names.append(text(row(groups(mine), i), R.id.group_item_title)).append(';');
        }
        return names.toString();
    }

    private static GridView grid(MyColorGroupActivity mine, int group) {
        return row(groups(mine), group).findViewById(R.id.color_grid);
    }

    /**
     * Fills and confirms the latest dialog, whether it is the create dialog or the rename dialog.
     */
    private static void enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(name);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * Popups are not attached in the test host, so their content is reached through the
     * application shadow.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Follows the records screen the grid opened, taps a record and hands its result back. */
    private static void pickRecord(MyColorGroupActivity mine, int record) throws Exception {
        RecordActivity records = (RecordActivity) TestApp.follow(mine);
        clickRow((ListView) records.findViewById(R.id.color_list), record);
        // The test delivers the records screen's result code and intent to the group screen by
        // hand, as if the records screen had finished.
        shadowOf(mine).receiveResult(records.getIntent(),
                shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
    }

    @Test
    public void groupsAreCreatedRenamedAndDeleted() throws Exception {
        MyColorGroupActivity mine = open();
        // The empty name is rejected with a toast. The two real names are created in the order 暖色
        // then 冷色.
        for (String name : new String[]{"", "暖色", "冷色"}) {
            mine.findViewById(R.id.top_right_img1).performClick();
            enter(name);
        }
        assertEquals(mine.getString(R.string.str_input_title), ShadowToast.getTextOfLatestToast());
        // New groups are listed first, so the one created last heads the list.
        assertEquals("冷色;暖色;", titles(open()));

        mine = open();
        row(groups(mine), 1).findViewById(R.id.group_item_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals(mine.getString(R.string.str_change_colorgroup), text(rename.getWindow().getDecorView(), R.id.input_title));
        // The rename dialog opens with the group's current name already filled in.
        assertEquals("暖色", text(rename.getWindow().getDecorView(), R.id.input_edit));
        enter("暖色系");
        assertEquals("冷色;暖色系;", titles(open()));

        mine = open();
        row(groups(mine), 0).findViewById(R.id.group_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(mine.getString(R.string.delete_group_str), text(confirm.getWindow().getDecorView(), R.id.twobtn_content));
        // Cancel must leave both groups unchanged.
        confirm.findViewById(R.id.cancel).performClick();
        assertEquals("冷色;暖色系;", titles(open()));

        mine = open();
        row(groups(mine), 0).findViewById(R.id.group_item_delete).performClick();
        // Confirm deletes row 0, which is 冷色.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("暖色系;", titles(open()));

        // Deleting the last group leaves none.
        mine = open();
        row(groups(mine), 0).findViewById(R.id.group_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("", titles(open()));
    }

    @Test
    public void groupColoursAreAddedChangedAndDeleted() throws Exception {
        int red = 0xFFC93756, blue = 0xFF177CB0;
        // Two records. blue, saved with the larger second argument, is listed first on the records
        // screen.
        SaveColorUtil.get().saveColor(red, 1000);
        SaveColorUtil.get().saveColor(blue, 2000);
        GroupFileUtil file = new GroupFileUtil();
        file.addGroupToList("配色");
        file.writeGroupFile();

        // The only cell is the add cell: it offers the records, newest first. Going back adds nothing.
        MyColorGroupActivity mine = open();
        // A new group has no colours, so its grid holds only the add cell.
        assertEquals(1, grid(mine, 0).getCount());
        clickRow(grid(mine, 0), 0);
        RecordActivity back = (RecordActivity) TestApp.follow(mine);
        back.onBackPressed();
        // Going back returns a result with no picked colour, and the grid still holds just the add
        // cell.
        shadowOf(mine).receiveResult(back.getIntent(), shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals(1, grid(mine, 0).getCount());
        clickRow(grid(mine, 0), 0);
        // Record 0 is blue, and it becomes the group's first colour.
        pickRecord(mine, 0);
        View cell = row(grid(open(), 0), 0);
        assertEquals(ColorUtil.color2ARGB_HEX(blue), text(cell, R.id.color_text));
        assertEquals(blue, ((ColorDrawable) cell.findViewById(R.id.color_item_block).getBackground()).getColor());

        mine = open();
        clickRow(grid(mine, 0), 0);
        // Tapping a colour cell opens a popup. Change picks record 1, red, which replaces blue in
        // the same cell.
        popup().findViewById(R.id.group_item_change).performClick();
        pickRecord(mine, 1);
        assertEquals(ColorUtil.color2ARGB_HEX(red), text(row(grid(open(), 0), 0), R.id.color_text));

        mine = open();
        clickRow(grid(mine, 0), 0);
        popup().findViewById(R.id.group_item_delete).performClick();
        // After the delete only the add cell remains, so the count returns to 1.
        assertEquals(1, grid(open(), 0).getCount());
    }

    @Test
    public void addCellOnTheSecondRowAddsASixthColour() throws Exception {
        GroupFileUtil file = new GroupFileUtil();
        file.addGroupToList("配色");
        for (int i = 1; i <= 5; i++) {
            // Colours 0xFF111111 through 0xFF555555; for example i = 3 gives 0xFF000000 |
            // 0x333333.
            file.addColorToList(0, 0xFF000000 | i * 0x111111);
        }
        file.writeGroupFile();
        SaveColorUtil.get().saveColor(0xFF177CB0, 1000);
        MyColorGroupActivity mine = open();
        // The add cell is laid out in simple view, then in standard view.
        for (int mode = 0; mode < 2; mode++) {
            mine.findViewById(R.id.top_right_img2).performClick();
            View add = row(grid(mine, 0), 5);
            assertTrue(add != null && add.getBottom() <= grid(mine, 0).getHeight());
        }
        // The add cell is position 5 after five colours, and it picks the only record.
        clickRow(grid(mine, 0), 5);
        pickRecord(mine, 0);
        View sixth = row(grid(open(), 0), 5);
        assertEquals(ColorUtil.color2ARGB_HEX(0xFF177CB0), text(sixth, R.id.color_text));
    }

    @Test
    public void simpleViewAndJumpToGroupByName() throws Exception {
        GroupFileUtil file = new GroupFileUtil();
        for (int i = 1; i <= 8; i++) {
            // Eight groups. Newest first puts 分组8 at row 0, so 分组6 is row 2.
            file.addGroupToList("分组" + i);
        }
        file.writeGroupFile();
        MyColorGroupActivity mine = open();
        ImageView mode = mine.findViewById(R.id.top_right_img2);
        // The icon shows the grid image in standard view and the list image in simple view.
        assertEquals(R.drawable.mygroup_gridmode, shadowOf(mode.getDrawable()).getCreatedFromResId());

        mode.performClick();
        assertEquals(mine.getString(R.string.str_group_type_simple), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.mygroup_listmode, shadowOf(mode.getDrawable()).getCreatedFromResId());
        // Simple view hides each group's title bar, and standard view shows it again.
        assertEquals(View.GONE, row(groups(mine), 0).findViewById(R.id.group_title_root).getVisibility());
        mode.performClick();
        assertEquals(mine.getString(R.string.str_group_type_standard), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.mygroup_gridmode, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(groups(mine), 0).findViewById(R.id.group_title_root).getVisibility());

        // The names are listed in order; the chosen one is marked and the list scrolls to it.
        mine.findViewById(R.id.top_right_img).performClick();
        PopupWindow names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup content is laid out by hand before rows are read, and again after the click,
        // so the changed text colour can be read.
        ColorScreens.layOut(names.getContentView(), names.getHeight());
        ListView nameList = names.getContentView().findViewById(R.id.group_name_list);
        assertEquals("分组6", text(row(nameList, 2), R.id.group_name_item_text));
        clickRow(nameList, 2);
        ColorScreens.layOut(names.getContentView(), names.getHeight());
        // The chosen name's text turns 0xFF00C0D6.
        assertEquals(0xFF00C0D6, ((TextView) row(nameList, 2).findViewById(R.id.group_name_item_text)).getCurrentTextColor());
        names.getContentView().findViewById(R.id.group_name_confirm).performClick();
        // Idles long enough for the dismissal and the smooth scroll to run.
        TestApp.idle(500);
        assertFalse(names.isShowing());
        // The group list scrolls to the same index that was chosen in the name list, 2.
        assertEquals(2, shadowOf(groups(mine)).getSmoothScrolledPosition());
    }
}
