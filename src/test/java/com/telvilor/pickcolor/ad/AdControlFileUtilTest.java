/*
 * Checks that AdControlFileUtil reads its file from the app's storage folder and keeps only the
 * first line as limitDate. The static field is set back to null after the test so later tests
 * start without a date.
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

@RunWith(RobolectricTestRunner.class)
public class AdControlFileUtilTest {

    @After
    public void forget() {
        AdControlFileUtil.limitDate = null;
    }

    @Test
    public void keepsTheFirstLineOfTheLocalFile() throws Exception {
        File dir = new File(UiUtil.getSdPath(Myapp.mContext));
        // Creates the folder first so the writer does not fail when it is not there yet.
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, AdControlFileUtil.AD_CONTROL_FILENAME))) {
            writer.write("2024-06-01\n2025-01-01\n");
        }
        AdControlFileUtil.readAdChangeFile();
        assertEquals("2024-06-01", AdControlFileUtil.limitDate);
    }
}
