/*
 * Exercises GroupFileUtil's in-memory group list and its my_group file in a pickcolor folder on
 * the storage path. Changes are made on one instance and written out, then read back through a
 * fresh instance, so only what reached the file counts. The first test expects the folder not to
 * exist yet, so nothing earlier in that test may create it.
 */
package com.telvilor.pickcolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GroupFileUtilTest {

    private static ArrayList<GroupBean> read() {
        GroupFileUtil util = new GroupFileUtil();
        util.readGroupFile();
        return util.getList();
    }

    @Test
    public void groupsSurviveTheFileOnANewInstall() {
        File folder = new File(UiUtil.getSdPath(Myapp.mContext), "pickcolor");
        assertFalse(folder.exists());
        GroupFileUtil util = new GroupFileUtil();
        // addSystemGroup puts its group at index 0, so the plain group added first moves to index
        // 1, which is the index the later calls use.
        util.addGroupToList("旧名");
        util.addSystemGroup("三色", new String[]{"#FF0000", "#00FF00", "#0000FF"});
        util.addColorToList(1, 0xFF123456);
        util.addColorToList(1, 0xFF654321);
        // Replaces the first colour of group 1, 0xFF123456, with 0xFFABCDEF; the second colour
        // keeps 0xFF654321.
        util.changeColor(1, 0, 0xFFABCDEF);
        util.changeGroupName(1, "新名");
        // Writing must succeed on a fresh install; the assertion that follows shows it created the
        // folder and the file.
        assertTrue(util.writeGroupFile());
        assertTrue(new File(folder, "my_group").isFile());

        ArrayList<GroupBean> groups = read();
        assertEquals(2, groups.size());
        assertEquals("三色", groups.get(0).getGroupName());
        assertEquals(3, groups.get(0).getSize());
        // Hex strings without alpha are stored as opaque, so #00FF00 reads back as 0xFF00FF00.
        assertEquals(0xFF00FF00, groups.get(0).getColor(1));
        assertEquals("新名", groups.get(1).getGroupName());
        assertEquals(2, groups.get(1).getSize());
        assertEquals(0xFFABCDEF, groups.get(1).getColor(0));
        assertEquals(0xFF654321, groups.get(1).getColor(1));
    }

    @Test
    public void positionsPastTheEndChangeNothing() {
        GroupFileUtil util = new GroupFileUtil();
        // The only group sits at index 0 with one colour, so each call below names a group or
        // colour index one past the end.
        util.addSystemGroup("组", new String[]{"#FF0000"});
        util.addColorToList(1, 0xFF000000);
        util.changeColor(1, 0, 0xFF000000);
        util.changeColor(0, 1, 0xFF000000);
        util.changeGroupName(1, "别名");
        util.getList().get(0).removeColor(1);
        assertEquals(1, util.getList().size());
        assertEquals("组", util.getList().get(0).getGroupName());
        assertEquals(1, util.getList().get(0).getSize());
        assertEquals(0xFFFF0000, util.getList().get(0).getColor(0));
    }

    @Test
    public void missingOrBrokenFileGivesNoGroups() throws Exception {
        // With no file at all, reading gives an empty list rather than an error.
        assertEquals(0, read().size());
        File file = new File(UiUtil.getSdPath(Myapp.mContext), "pickcolor/my_group");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The JSON text is cut off in the middle of an object, and reading it must still give
            // an empty list.
            writer.write("{\"group_list\":[{\"name\":");
        }
        assertEquals(0, read().size());
    }
}
