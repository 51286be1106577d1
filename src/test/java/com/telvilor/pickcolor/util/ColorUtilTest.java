/*
 * Checks ColorUtil's conversions between hex strings, Lab, HSL, YUV, CMYK and ARGB ints, the text
 * and contrast that setBgAndText gives the colour panel, and the CIE 2000 difference for reference
 * pairs. Each test uses only static calls, apart from TextViews created on Robolectric's
 * application.
 */
package com.telvilor.pickcolor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {

    @Test
    public void conversionsOfTheConverterAndPanel() {
        // hex: six characters are opaque, "#" is optional, a bad hex gives 0
        assertEquals(0xFF00FF00, ColorUtil.hex2Color("00FF00"));
        assertEquals(0x8000FF00, ColorUtil.hex2Color("#8000FF00"));
        assertEquals(0, ColorUtil.hex2Color("GGGGGG"));
        assertEquals("#0A0B0C0D", ColorUtil.color2ARGB_HEX(0x0A0B0C0D));
        assertEquals("0A0B0C0D", ColorUtil.color2ARGB_HEX1(0x0A0B0C0D));

        // The Lab triple is that of pure red, and the conversion must round it back to exactly
        // 0xFFFF0000.
        assertEquals(0xFFFF0000, ColorUtil.lab2Color(new float[]{53.2408f, 80.0925f, 67.2032f}));
        assertEquals(0xFF00FF00, ColorUtil.hsl2Color(new float[]{120, 1, 0.5f}));
        // A Y of 100 with zero chroma gives grey 100, which is 0x64, in each channel.
        assertEquals(0xFF646464, ColorUtil.yuv2Color(new float[]{100, 0, 0}));
        assertEquals(0xFF7F7F7F, ColorUtil.cmyk2Color(0, 0, 0, 50)); // 127.5 truncated

        // back to the values the panel prints
        assertArrayEquals(new float[]{0, 0, 0, 1}, ColorUtil.color2CMYK(Color.BLACK), 0f);
        // CMYK arrays hold fractions, while the string form prints percents, so red's 0, 1, 1, 0
        // prints as 0, 100, 100, 0.
        assertEquals("0, 100, 100, 0", ColorUtil.cmyk2String(ColorUtil.color2CMYK(0xFFFF0000)));
        // HSL prints the hue in degrees and saturation and lightness as fractions, with no
        // trailing zeros, so hue 0 prints as "0".
        assertEquals("0, 1, 0.5", ColorUtil.floatArray2String(ColorUtil.color2HSL(0xFFFF0000)));
        assertEquals(255f, ColorUtil.color2YUV(Color.WHITE)[0], 0.01f);
    }

    @Test
    public void panelTextIsDarkOnLightOrClearColoursAndLightOnDarkOnes() {
        TextView text1 = new TextView(RuntimeEnvironment.getApplication());
        TextView text2 = new TextView(RuntimeEnvironment.getApplication());
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        // 0xFF202020 is dark and opaque, so the text turns white. DEC is the signed int, and the
        // CMYK K of 87.45 is 1 - 32/255 as a percent.
        ColorUtil.setBgAndText(0xFF202020, text1, text2, name);
        assertEquals(Color.WHITE, text1.getCurrentTextColor());
        assertEquals("DEC：-14671840\nHEX：#FF202020\nARGB：255, 32, 32, 32\nCMYK：0, 0, 0, 87.45",
                text1.getText().toString());
        // The same grey at alpha 0x20 is mostly clear, so the text turns black, as it would on a
        // light colour.
        ColorUtil.setBgAndText(0x20202020, text1, text2, name);
        assertEquals(Color.BLACK, text2.getCurrentTextColor());
        // Opaque yellow counts as light, which gives black text.
        ColorUtil.setBgAndText(0xFFFFFF00, text1, text2, name);
        assertEquals(Color.BLACK, text1.getCurrentTextColor());
    }

    @Test
    public void cie2000GivesThePublishedDifferences() {
        // Blue pair, where the rotation term counts; a grey; hues either side of 180 and of 0.
        assertEquals(2.0425, ColorUtil.CIE_2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        assertEquals(2.3669, ColorUtil.CIE_2000(new double[]{50, 0, 0}, new double[]{50, -1, 2}), 1e-4);
        assertEquals(7.1792, ColorUtil.CIE_2000(new double[]{50, 2.49, -0.001}, new double[]{50, -2.49, 0.0009}), 1e-4);
        assertEquals(4.3065, ColorUtil.CIE_2000(new double[]{50, 2.5, 0}, new double[]{50, 0, -2.5}), 1e-4);
    }
}
