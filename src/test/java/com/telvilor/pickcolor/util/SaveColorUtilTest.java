/*
 * Checks how SaveColorUtil keeps saved colours in memory and in .colfile on external storage. Each
 * entry is colour#time, entries are joined by '|' in the order they were saved, and each save or
 * removal rewrites the file. MineTab.clearRecords is called before each test, and the second test
 * expects entries loaded through one get() call to be seen through later get() calls.
 */
package com.telvilor.pickcolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.telvilor.pickcolor.MineTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveColorUtilTest {

    private final File file = new File(Environment.getExternalStorageDirectory(), ".colfile");

    @Before
    public void setUp() {
        MineTab.clearRecords();
    }

    private String fileText() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void storesColourHashTimeEntriesInSavingOrder() throws Exception {
        SaveColorUtil records = SaveColorUtil.get();
        assertTrue(records.saveColor(0xFF00C0D6, 10L));
        assertTrue(records.saveColor(0x80000000, 20L));
        records.saveColor(5, 30L);
        // Colours are written as signed decimal ints: 0xFF00C0D6 becomes -16727850 and 0x80000000
        // becomes -2147483648.
        assertEquals("-16727850#10|-2147483648#20|5#30", fileText());
        assertEquals("-16727850#10", records.getListItem(0));

        records.removeColor(1);
        assertEquals("-16727850#10|5#30", fileText());
        assertTrue(records.removeColor(7)); // out of range: nothing removed, the file is rewritten
        assertEquals(2, records.getListSize());
        // An index past the end gives an empty string, not an exception.
        assertEquals("", records.getListItem(7));

        records.removeColor(0);
        records.removeColor(0);
        // Once the last entry is gone the file is left empty, and the next save writes no leading
        // separator.
        assertEquals("", fileText());
        records.saveColor(1, 40L);
        assertEquals("1#40", fileText());
    }

    @Test
    public void savingWithNothingInMemoryAppendsToTheFile() throws Exception {
        // The file already holds two entries that memory does not, so the save has to load them
        // and append after them.
        Files.write(file.toPath(), "1#5|-2#6".getBytes("UTF-8"));
        SaveColorUtil.get().saveColor(3, 7L);
        assertEquals("1#5|-2#6|3#7", fileText());
        assertEquals(3, SaveColorUtil.get().getListSize());
        assertEquals("-2#6", SaveColorUtil.get().getListItem(1));
    }
}
