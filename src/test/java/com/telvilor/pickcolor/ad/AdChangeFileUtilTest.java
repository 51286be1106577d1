/*
 * Checks how AdChangeFileUtil reads its local switch file: the first line is split on "|" and its
 * fields are read back by index with getADChange. The shared static array is copied when the test
 * instance is built and put back after each test, so values read here do not leak into later
 * tests.
 */
package com.telvilor.pickcolor.ad;

import static org.junit.Assert.assertEquals;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.UiUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdChangeFileUtilTest {

    private final String[] defaults = AdChangeFileUtil.adChange.clone();

    @After
    public void restoreDefaults() {
        AdChangeFileUtil.adChange = defaults;
    }

    private static void saveLocalFile(String text) throws IOException {
        File dir = new File(UiUtil.getSdPath(Myapp.mContext));
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, AdChangeFileUtil.AD_CHANGE_FILENAME))) {
            writer.write(text);
        }
    }

    @Test
    public void readsTheLocalSwitchLine() throws Exception {
        // Before any file is read, index 3 gives -1 from the default array.
        assertEquals(-1, AdChangeFileUtil.getADChange(3));

        // Only the first line counts, since none of the second line's nines are ever returned.
        saveLocalFile("1|2|x|4|5\n9|9|9|9|9\n");
        AdChangeFileUtil.readAdChangeFile();
        assertEquals(1, AdChangeFileUtil.getADChange(0));
        assertEquals(2, AdChangeFileUtil.getADChange(1));
        assertEquals("text gives 0", 0, AdChangeFileUtil.getADChange(2));
        assertEquals(4, AdChangeFileUtil.getADChange(3));
        assertEquals(5, AdChangeFileUtil.getADChange(4));
        assertEquals("past the end gives 0", 0, AdChangeFileUtil.getADChange(5));

        // A line with only three fields leaves the earlier values in place, as the check on index
        // 3 shows.
        saveLocalFile("7|7|7\n");
        AdChangeFileUtil.readAdChangeFile();
        assertEquals("a short line keeps what was read", 4, AdChangeFileUtil.getADChange(3));
    }
}
