/*
 * Checks colour naming against the app's colour lists: every hex value listed must come back named
 * as its own entry, and a few familiar colours must get the expected names.
 */
package com.telvilor.pickcolor.constant;

import static org.junit.Assert.assertEquals;

import com.telvilor.pickcolor.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConstantsTest {

    @Test
    public void everyListColourIsNamedByItsOwnEntry() {
        for (Object list : ColorConstants.COLORS) {
            for (String[] row : (String[][]) list) {
                // row[0] is the hex string and doubles as the failure message; row[1] is the
                // expected name for the colour parsed from it.
                assertEquals(row[0], row[1], ColorUtil.getColorName(ColorUtil.hex2Color(row[0])));
            }
        }
    }

    @Test
    public void namesRedDarkBlueAndGreyFittingly() {
        assertEquals("大红", ColorUtil.getColorName(0xFFFF0000));
        assertEquals("酞青蓝", ColorUtil.getColorName(0xFF00008B));
        assertEquals("灰色", ColorUtil.getColorName(0xFF808080));
    }
}
